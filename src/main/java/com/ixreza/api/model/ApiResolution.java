/*
 * Pixel width and height, Gson-mapped and Serializable, with helpers that compare sizes regardless
 * of orientation. getAsPortrait puts the smaller side first, and greaterOrEqual compares the
 * portrait forms of both sides. So a landscape 1920x1080 covers a portrait 1080x1920.
 */
package com.ixreza.api.model;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

public class ApiResolution implements Serializable {
    @SerializedName("width")
    private int mWidth;
    @SerializedName("height")
    private int mHeight;

    public ApiResolution(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public ApiResolution(Point point) {
        this(point.x, point.y);
    }

    public static ApiResolution getAsPortrait(ApiResolution resolution) {
        // Returns the same instance, not a copy, when the resolution is already portrait or
        // square; 1920x1080 yields a new 1080x1920.
        return resolution.getWidth() > resolution.getHeight() ?
                new ApiResolution(resolution.getHeight(), resolution.getWidth()) :
                resolution;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this != obj) {
            // Because of the exact class check, an instance of a subclass never equals a plain
            // ApiResolution.
            result = (obj != null && getClass() == obj.getClass()) && ((ApiResolution) obj).equals(getWidth(), getHeight());
        }
        return result;
    }

    @Override
    public String toString() {
        return toString(Locale.getDefault());
    }

    public boolean equals(int width, int height) {
        return getWidth() == width &&
                getHeight() == height;
    }

    public String toString(Locale locale) {
        // Gives e.g. "1080x1920"; the locale only changes how the digits are written.
        return String.format(locale, "%1$dx%2$d", getWidth(), getHeight());
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public ApiResolution getAsPortrait() {
        return getAsPortrait(this);
    }

    public boolean greaterOrEqual(ApiResolution compare) {
        // A null compare fails equals and then throws NullPointerException in
        // getAsPortrait(compare).
        if (!this.equals(compare)) {
            ApiResolution thisPortrait = getAsPortrait();
            ApiResolution comparePortrait = getAsPortrait(compare);
            // Both sides must be at least as large: 1080x1920 against 720x2000 is false because
            // 1920 < 2000, even though 1080 > 720.
            if (thisPortrait.getWidth() < comparePortrait.getWidth() ||
                    thisPortrait.getHeight() < comparePortrait.getHeight()) {
                return false;
            }
        }
        return true;
    }
}
