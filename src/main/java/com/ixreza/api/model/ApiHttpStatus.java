/*
 * Status code plus an optional reason phrase, built from raw values, a Retrofit Response or an
 * HttpException. Each check is a static method on a bare code, and the matching instance method
 * passes mCode to it, so the two forms always agree. All checks are exact matches except
 * isClientError, which accepts a range.
 */
package com.ixreza.api.model;

import retrofit2.HttpException;
import retrofit2.Response;

public class ApiHttpStatus {
    private int mCode;
    private String mMessage;

    public ApiHttpStatus(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    /**
     * The message stays null, so toString prints only "HTTP " and the code, e.g. "HTTP 503".
     */
    public ApiHttpStatus(int code) {
        this(code, null);
    }

    public ApiHttpStatus(Response<?> httpResponse) {
        this(httpResponse.code(), httpResponse.message());
    }

    public ApiHttpStatus(HttpException httpException) {
        this(httpException.code(), httpException.message());
    }

    public static boolean isOk(int httpStatusCode) {
        // Matches only 200 itself; 201 and 204 have their own checks and fail this one.
        return httpStatusCode == 200;
    }

    public static boolean isCreated(int httpStatusCode) {
        return httpStatusCode == 201;
    }

    public static boolean isNoContent(int httpStatusCode) {
        return httpStatusCode == 204;
    }

    public static boolean isBadRequest(int httpStatusCode) {
        return httpStatusCode == 400;
    }

    public static boolean isUnauthorized(int httpStatusCode) {
        return httpStatusCode == 401;
    }

    public static boolean isForbidden(int httpStatusCode) {
        return httpStatusCode == 403;
    }

    public static boolean isNotFound(int httpStatusCode) {
        return httpStatusCode == 404;
    }

    public static boolean isClientError(int httpStatusCode) {
        // Half-open range: 400 and 499 pass and 500 fails, and 401, 403 and 404 also count as
        // client errors.
        return 400 <= httpStatusCode && httpStatusCode < 500;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    @Override
    public String toString() {
        // Code 404 with message "Not Found" gives "HTTP 404 Not Found"; an empty but non-null
        // message still adds a trailing space.
        StringBuilder stringBuilder = new StringBuilder("HTTP ").append(mCode);
        if (mMessage != null) {
            stringBuilder.append(" ").append(mMessage);
        }
        return stringBuilder.toString();
    }

    public boolean isOk() {
        return isOk(mCode);
    }

    public boolean isCreated() {
        return isCreated(mCode);
    }

    public boolean isNoContent() {
        return isNoContent(mCode);
    }

    public boolean isBadRequest() {
        return isBadRequest(mCode);
    }

    public boolean isUnauthorized() {
        return isUnauthorized(mCode);
    }

    public boolean isForbidden() {
        return isForbidden(mCode);
    }

    public boolean isNotFound() {
        return isNotFound(mCode);
    }

    public boolean isClientError() {
        return isClientError(mCode);
    }
}
