/*
 * Describes one selectable image variant for display: its type, icon and title resource ids, and
 * an optional byte size and resolution. The helper getters format the resolution standard name,
 * the pixel dimensions and the size. getDescription joins whichever of these are present into one
 * comma-separated line.
 */
package com.ixreza.wallpaper.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixreza.api.model.ApiResolution;
import com.ixreza.wallpaper.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageItemType {
    private Type mType;
    private int mIconResId;
    private int mTitleResId;
    private ApiResolution mResolution;
    /**
     * Boxed so a missing size is null; getHumanReadableSize then returns null and the size drops
     * out of the description.
     */
    private Long mSize;

    public ImageItemType(
            Type type, int iconResId, int titleResId,
            @Nullable Long size, @Nullable ApiResolution resolution) {
        mType = type;
        mIconResId = iconResId;
        mTitleResId = titleResId;
        mSize = size;
        mResolution = resolution;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        mType = type;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public void setIconResId(int iconResId) {
        mIconResId = iconResId;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public void setTitleResId(int titleResId) {
        mTitleResId = titleResId;
    }

    public ApiResolution getResolution() {
        return mResolution;
    }

    public void setResolution(ApiResolution resolution) {
        mResolution = resolution;
    }

    public Long getSize() {
        return mSize;
    }

    public void setSize(Long size) {
        mSize = size;
    }

    @Nullable
    public String getResolutionStandard() {
        return ImageUtil.getResolutionStandardName(mResolution);
    }

    @Nullable
    public String getResolutionString(Locale locale) {
        // Appends "px" to the resolution's locale-formatted text; null when no resolution was
        // given.
        return mResolution == null ? null : new StringBuilder(mResolution.toString(locale)).append("px").toString();
    }

    @Nullable
    public String getHumanReadableSize(Locale locale) {
        return mSize == null ? null : ImageUtil.getHumanReadableSize(mSize, locale);
    }

    public String getDescription(Locale locale) {
        // Build description string
        StringBuilder typeDescriptionString = new StringBuilder();
        List<String> stringItems = new ArrayList<>();
        String delimiter = ", ";
        String currentDelimiter = "";

        // The fixed order is standard name, pixel string, size, and any of them may be null.
        stringItems.add(getResolutionStandard());
        stringItems.add(getResolutionString(locale));
        stringItems.add(getHumanReadableSize(locale));

        // The delimiter starts empty and becomes ", " only after the first non-empty item, so
        // there is no leading comma. For example, with items null, R and S, the null is skipped, R
        // is appended bare, then ", S" follows, giving "R, S". If all three are empty the result
        // is "".
        for (String stringItem: stringItems) {
            if (!TextUtils.isEmpty(stringItem)) {
                typeDescriptionString.append(currentDelimiter).append(stringItem);
                currentDelimiter = delimiter;
            }
        }

        return typeDescriptionString.toString();
    }

    public enum Type {
        ORIGINAL,
        ADAPTED_LANDSCAPE,
        ADAPTED
    }
}
