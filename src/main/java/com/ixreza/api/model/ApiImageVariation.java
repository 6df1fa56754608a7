/*
 * Gson-mapped record of one image variant: its url, its pixel resolution as a nested width/height
 * object, and its size. It is Serializable and so is ApiResolution, so an instance can go through
 * Java serialization whole.
 */
package com.ixreza.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiImageVariation implements Serializable {
    @SerializedName("url")
    private String mUrl;
    @SerializedName("resolution")
    private ApiResolution mResolution;
    /**
     * Stays 0 when the JSON has no size, since a long field cannot be null.
     */
    @SerializedName("size")
    private long mSize;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public ApiResolution getResolution() {
        return mResolution;
    }

    public void setResolution(ApiResolution mResolution) {
        this.mResolution = mResolution;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long mSize) {
        this.mSize = mSize;
    }
}
