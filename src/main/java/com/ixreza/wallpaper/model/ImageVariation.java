/*
 * Realm record for one size variant of an image, holding its variation name, width, height, URL
 * and byte size. It is built from the API's map of variations. It also translates between three
 * forms of the variant kind: ImageItemType.Type used in the UI, ApiImageVariationName from the
 * API, and the name string stored here. Each variation receives its own auto-increment id from
 * RealmAutoIncrementUtil.
 */
package com.ixreza.wallpaper.model;

import android.support.annotation.Nullable;

import com.ixreza.api.model.ApiImageVariation;
import com.ixreza.api.model.ApiImageVariationName;
import com.ixreza.api.model.ApiResolution;
import com.ixreza.api.util.ApiEnumUtil;
import com.ixreza.wallpaper.util.RealmAutoIncrementUtil;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Map;

public class ImageVariation extends RealmObject implements Serializable {
    @PrimaryKey
    private int id;

    /**
     * Holds ApiImageVariationName.getName(); getVariationName maps it back to the enum.
     */
    private String name;
    private int width;
    private int height;
    private String url;
    private long size;

    public ImageVariation() {}

    public static RealmList<ImageVariation> makeListFromApiObjects(Realm realm, Map<ApiImageVariationName, ApiImageVariation> apiObjects) {
        RealmList<ImageVariation> list = new RealmList<>();
        // List order follows the map's entry iteration order, which depends on the map
        // implementation passed in.
        for (Map.Entry<ApiImageVariationName, ApiImageVariation> entry: apiObjects.entrySet()) {
            list.add(makeFromApiObject(realm, entry.getKey(), entry.getValue()));
        }

        return list;
    }

    public static ImageVariation makeFromApiObject(Realm realm, ApiImageVariationName name, ApiImageVariation apiObject) {
        ImageVariation object = new ImageVariation();
        object.setId(object.generateId(realm));
        object.setName(name.getName());
        object.setUrl(apiObject.getUrl());
        // Splits the resolution into the width and height fields, since only those are stored.
        object.setResolution(apiObject.getResolution());
        object.setSize(apiObject.getSize());

        return object;
    }

    @Nullable
    public static String getVariationNameByType(ImageItemType.Type type) {
        // All three current Type constants map to the variation name of the same name. The default
        // branch returns null only if Type gains a constant.
        String name;
        switch (type) {
            case ADAPTED:
                name = ApiImageVariationName.ADAPTED.getName();
                break;
            case ADAPTED_LANDSCAPE:
                name = ApiImageVariationName.ADAPTED_LANDSCAPE.getName();
                break;
            case ORIGINAL:
                name = ApiImageVariationName.ORIGINAL.getName();
                break;
            default:
                name = null;
                break;
        }

        return name;
    }

    @Nullable
    public static ImageItemType.Type getImageType(ImageVariation object) {
        // Stays null when object is null or its name matches none of the three cases.
        ImageItemType.Type type = null;

        if (object != null) {
            switch (object.getVariationName()) {
                case ADAPTED:
                    type = ImageItemType.Type.ADAPTED;
                    break;
                case ADAPTED_LANDSCAPE:
                    type = ImageItemType.Type.ADAPTED_LANDSCAPE;
                    break;
                case ORIGINAL:
                    type = ImageItemType.Type.ORIGINAL;
                    break;
            }
        }

        return type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public ApiImageVariationName getVariationName() {
        return ApiEnumUtil.findByName(ApiImageVariationName.class, name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Nullable
    public ImageItemType.Type getImageType() {
        // Instance shortcut to the static mapping, passing itself.
        return getImageType(this);
    }

    public ApiResolution getResolution() {
        // Builds a new ApiResolution on each call, so changing the returned object does not change
        // width or height.
        return new ApiResolution(width, height);
    }

    public void setResolution(ApiResolution resolution) {
        setWidth(resolution.getWidth());
        setHeight(resolution.getHeight());
    }

    private int generateId(Realm realm) {
        return RealmAutoIncrementUtil.getNextIdFromModel(realm, getClass());
    }
}
