package com.ixreza.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * Результат проверки существует ли изображение на сервере или нет.
 */
public class ApiImageCheckerResponse extends ApiResponse {
    /**
     * Filled by Gson from "is_exist" and stays false when the field is absent.
     */
    @SerializedName("is_exist")
    private boolean mIsExist;

    public boolean isExist() {
        return mIsExist;
    }

    public void setExist(boolean isExist) {
        mIsExist = isExist;
    }
}
