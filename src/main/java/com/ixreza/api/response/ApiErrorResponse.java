package com.ixreza.api.response;

import com.google.gson.annotations.SerializedName;
import com.ixreza.api.model.ApiError;

/**
 * Тело ответа сервера с ошибкой: {"error": {"type": ..., "message": ...}}.
 */
public class ApiErrorResponse extends ApiResponse {
    /**
     * Null when the body has no "error" field.
     */
    @SerializedName("error")
    private ApiError mError;

    public ApiError getError() {
        return mError;
    }
}
