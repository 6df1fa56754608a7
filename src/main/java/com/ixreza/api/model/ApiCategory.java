package com.ixreza.api.model;

import com.google.gson.annotations.SerializedName;

public class ApiCategory extends ApiObject {
    @SerializedName("id")
    private int mId;
    @SerializedName("title")
    private String mTitle;
    /**
     * Images of the category uploaded after the request's new_time_from; 0 without it.
     */
    @SerializedName("count_new")
    private int mCountNew;

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getCountNew() {
        return mCountNew;
    }
}
