/*
 * Request body that stores a popularity type as its name string under the JSON key "type" and
 * turns it back into the enum when read.
 */
package com.ixreza.api.request;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.ixreza.api.model.ApiTypePopularity;
import com.ixreza.api.util.ApiEnumUtil;

public class ApiImagePopularityRequest extends ApiRequest {
    @SerializedName("type")
    private String mType;

    public ApiImagePopularityRequest() { }

    public ApiImagePopularityRequest(ApiTypePopularity type) {
        mType = type.getName();
    }

    @Nullable
    public ApiTypePopularity getType() {
        // Gives null when the name is unset or matches no constant.
        return ApiEnumUtil.findByName(ApiTypePopularity.class, mType);
    }

    public void setType(ApiTypePopularity type) {
        mType = type.getName();
    }
}
