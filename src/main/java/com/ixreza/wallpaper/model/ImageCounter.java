package com.ixreza.wallpaper.model;

import android.support.annotation.Nullable;

import com.ixreza.wallpaper.util.RealmAutoIncrementUtil;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

/**
 * Realm record of the total image count for one feed context. It has no sort field, so one counter
 * serves every sort order of a category.
 */
@SuppressWarnings("unused")
public class ImageCounter extends RealmObject {
    @PrimaryKey
    private int id;

    /**
     * Holds FeedType.name() and is read back with valueOf. Renamed constants fail on existing
     * rows.
     */
    @Index
    private String feedType;

    @Index
    private Integer feedCategory;

    @Index
    private String query;

    private int totalCount;

    public ImageCounter() {}

    public static ImageCounter make(
            Realm realm, int totalCount, FeedType feedType,
            @Nullable Integer feedCategory, @Nullable String query) {
        ImageCounter object = new ImageCounter();
        object.setId(object.generateId(realm));
        object.setTotalCount(totalCount);
        object.setFeedType(feedType);

        // CATEGORY stores only feedCategory and SEARCH_RESULTS only query. All other feed types
        // leave both null.
        switch (feedType) {
            case CATEGORY:
                object.setFeedCategory(feedCategory);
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

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public FeedType getFeedType() {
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
