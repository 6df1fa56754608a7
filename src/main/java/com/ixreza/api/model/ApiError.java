/*
 * Gson fills the two fields from the JSON keys type and message. toString appends only the
 * non-null ones after an "API Error! " prefix, and that text ends up in ApiException messages.
 */
package com.ixreza.api.model;

import com.google.gson.annotations.SerializedName;

public class ApiError {
    @SerializedName("type")
    private String mType;
    @SerializedName("message")
    private String mMessage;

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("API Error! ");
        if (mType != null) {
            // With type a and message b the result is "API Error! Type: a; Message: b"; with both
            // null it is just the prefix.
            stringBuilder.append("Type: ").append(getType()).append("; ");
        }
        if (mMessage != null) {
            stringBuilder.append("Message: ").append(getMessage());
        }
        return stringBuilder.toString();
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }
}
