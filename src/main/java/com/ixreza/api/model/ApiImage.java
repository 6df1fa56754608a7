/*
 * Holds one image record of the API as Gson reads it from JSON, each field taken from the key in
 * its @SerializedName. The getters return exactly what was read. A key missing from the JSON
 * leaves its field at the Java default: 0 for numbers, null for the description, the date and the
 * map.
 */
package com.ixreza.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Map;

public class ApiImage extends ApiObject {
    @SerializedName("id")
    private int mId;
    @SerializedName("category_id")
    private int mCategoryId;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("rating")
    private float mRating;
    @SerializedName("downloads")
    private int mDownloads;
    /**
     * Parsed with ApiDateUtil.DATE_FORMAT, which ApiBaseService sets on its Gson; a string in
     * another format makes the response fail to parse.
     */
    @SerializedName("uploaded_at")
    private Date mUploadedAt;
    /**
     * Keys are read through the @SerializedName of ApiImageVariationName; an unknown key becomes a
     * null key.
     */
    @SerializedName("variations")
    private Map<ApiImageVariationName, ApiImageVariation> mVariations;

    public int getId() {
        return mId;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public String getDescription() {
        return mDescription;
    }

    public float getRating() {
        return mRating;
    }

    public int getDownloads() {
        return mDownloads;
    }

    public Date getUploadedAt() {
        return mUploadedAt;
    }

    /**
     * May be null when the JSON has no variations key.
     */
    public Map<ApiImageVariationName, ApiImageVariation> getVariations() {
        return mVariations;
    }
}
