/*
 * Builds and stores Realm records for images received from the API, tagging each record with the
 * feed it was loaded for so cached images can be queried per feed through the indexed fields.
 * makeListFromApiObjects maps each API image through makeFromApiObject. That method gives the
 * record a fresh local id, copies the API fields and converts the variation map through
 * ImageVariation. It then records the feed type, plus category and sort for CATEGORY or the query
 * for SEARCH_RESULTS. Enum values are stored as strings and converted back by their getters.
 */
package com.ixreza.wallpaper.model;

import android.support.annotation.Nullable;

import com.ixreza.api.model.ApiImage;
import com.ixreza.api.model.ApiSort;
import com.ixreza.api.util.ApiEnumUtil;
import com.ixreza.wallpaper.util.RealmAutoIncrementUtil;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Image extends RealmObject implements Serializable {
    /**
     * Local primary key from RealmAutoIncrementUtil, separate from imageId, because each call to
     * makeFromApiObject creates a new record. The same API image loaded into two feeds therefore
     * becomes two records sharing one imageId.
     */
    @PrimaryKey
    private int id;

    @Index
    private int imageId;

    /**
     * Holds FeedType.name(), and getFeedType turns it back into the enum with valueOf.
     */
    @Index
    private String feedType;

    @Index
    private Integer feedCategory;

    /**
     * Holds ApiSort.getName(). It is set only for CATEGORY feeds and stays null otherwise.
     */
    @Index
    private String sort;

    /**
     * Set only for SEARCH_RESULTS feeds; null for every other feed type.
     */
    @Index
    private String query;

    @Index
    private int categoryId;

    private String description;

    private float rating;

    private int downloads;

    private Date uploadedAt;

    private RealmList<ImageVariation> variations;

    public Image() {}

    public static List<Image> makeListFromApiObjects(
            Realm realm, List<ApiImage> apiObjects, FeedType feedType,
            @Nullable Integer feedCategory, @Nullable ApiSort sort, @Nullable String query) {
        List<Image> list = new ArrayList<>();
        for (ApiImage object: apiObjects) {
            // The result keeps the order of apiObjects, one record per API image.
            list.add(makeFromApiObject(realm, object, feedType, feedCategory, sort, query));
        }

        return list;
    }

    public static Image makeFromApiObject(
            Realm realm, ApiImage apiObject, FeedType feedType,
            @Nullable Integer feedCategory, @Nullable ApiSort sort, @Nullable String query) {
        Image object = new Image();
        // Each call asks RealmAutoIncrementUtil for the next id of this model in the given realm.
        object.setId(object.generateId(realm));
        object.setImageId(apiObject.getId());
        object.setCategoryId(apiObject.getCategoryId());
        object.setDescription(apiObject.getDescription());
        object.setRating(apiObject.getRating());
        object.setDownloads(apiObject.getDownloads());
        object.setUploadedAt(apiObject.getUploadedAt());
        object.setVariations(ImageVariation.makeListFromApiObjects(realm, apiObject.getVariations()));

        object.setFeedType(feedType);

        // Feed types other than CATEGORY and SEARCH_RESULTS leave feedCategory, sort and query
        // null. For CATEGORY, sort must be non-null because setSort dereferences it, while
        // feedCategory may be null.
        switch (feedType) {
            case CATEGORY:
                object.setFeedCategory(feedCategory);
                object.setSort(sort);
                break;
            case SEARCH_RESULTS:
                object.setQuery(query);
                break;
        }

        return object;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getDownloads() {
        return downloads;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public Date getUploadedAt() {
        return uploadedAt;
    }

    public void setUploadedAt(Date uploadedAt) {
        this.uploadedAt = uploadedAt;
    }

    public RealmList<ImageVariation> getVariations() {
        return variations;
    }

    public void setVariations(RealmList<ImageVariation> variations) {
        this.variations = variations;
    }

    public FeedType getFeedType() {
        // Enum.valueOf throws NullPointerException for null and IllegalArgumentException for an
        // unknown name, so this relies on setFeedType having been called.
        return FeedType.valueOf(feedType);
    }

    public void setFeedType(FeedType feedType) {
        this.feedType = feedType.name();
    }

    public Integer getFeedCategory() {
        return feedCategory;
    }

    public void setFeedCategory(Integer feedCategory) {
        this.feedCategory = feedCategory;
    }

    @Nullable
    public ApiSort getSort() {
        // Looks up the ApiSort whose name matches the stored string. It is marked nullable since
        // non-category records never set sort.
        return ApiEnumUtil.findByName(ApiSort.class, sort);
    }

    public void setSort(ApiSort sort) {
        // Stores the name rather than the enum; a null argument throws here.
        this.sort = sort.getName();
    }

    @Nullable
    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    private int generateId(Realm realm) {
        return RealmAutoIncrementUtil.getNextIdFromModel(realm, getClass());
    }
}
