/*
 * Checked exception pairing a parsed ApiError with the HTTP status of a failed response. The
 * message is built once in the constructor as status text, "; ", then error text, so the setters
 * change the getters but never getMessage.
 */
package com.ixreza.api.model;

import retrofit2.HttpException;

public class ApiException extends Exception {
    private ApiError mError;
    private ApiHttpStatus mHttpStatus;

    public ApiException(ApiError error, ApiHttpStatus httpStatus) {
        // Both arguments must be non-null because toString is called on each of them here.
        super(httpStatus.toString() + "; " + error.toString());
        mError = error;
        mHttpStatus = httpStatus;
    }

    public ApiException(ApiError error, HttpException httpException) {
        this(error, new ApiHttpStatus(httpException));
    }

    public ApiError getError() {
        return mError;
    }

    public void setError(ApiError error) {
        mError = error;
    }

    public ApiHttpStatus getHttpStatus() {
        return mHttpStatus;
    }

    public void setHttpStatus(ApiHttpStatus httpStatus) {
        mHttpStatus = httpStatus;
    }
}
