/*
 * Holds one tag of the API, read by Gson from its id and title keys; a missing key leaves 0 or
 * null.
 */
package com.ixreza.api.model;

import com.google.gson.annotations.SerializedName;

public class ApiTag extends ApiObject {
    @SerializedName("id")
    private int mId;
    @SerializedName("title")
    private String mTitle;

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }
}
