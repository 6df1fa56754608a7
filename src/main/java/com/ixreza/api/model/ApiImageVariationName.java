/*
 * Each constant carries its name twice, once in @SerializedName for Gson's JSON mapping and once
 * in mName for getName and toString. A new constant needs both kept equal, or its JSON form and
 * string form diverge.
 */
package com.ixreza.api.model;

import com.google.gson.annotations.SerializedName;
import com.ixreza.api.util.ApiEnumUtil;

public enum ApiImageVariationName implements ApiEnumUtil.Named {
    @SerializedName("original")
    ORIGINAL("original"),
    @SerializedName("adapted_landscape")
    ADAPTED_LANDSCAPE("adapted_landscape"),
    @SerializedName("adapted")
    ADAPTED("adapted"),
    @SerializedName("preview_small")
    PREVIEW_SMALL("preview_small");

    private final String mName;

    ApiImageVariationName(String name) {
        this.mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mName;
    }
}
