package com.ixreza.wallpaper.model;

import android.support.annotation.Nullable;

import com.ixreza.api.model.ApiSort;
import com.ixreza.wallpaper.util.RealmAutoIncrementUtil;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

/**
 * Realm record of the total image count for one feed context. Like the stored images, a category's
 * counter is kept per sort order, so each sort knows the total its own images were saved with.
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

    /**
     * Holds ApiSort.getName(), as Image does. Only CATEGORY counters set it.
     */
    @Index
    private String sort;

    private int totalCount;

    public ImageCounter() {}

    public static ImageCounter make(
            Realm realm, int totalCount, FeedType feedType,
            @Nullable Integer feedCategory, @Nullable ApiSort sort, @Nullable String query) {
        ImageCounter object = new ImageCounter();
        object.setId(object.generateId(realm));
        object.setTotalCount(totalCount);
        object.setFeedType(feedType);

        // CATEGORY stores only feedCategory and sort, and SEARCH_RESULTS only query. All other feed
        // types leave them null.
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

    public void setSort(ApiSort sort) {
        this.sort = sort.getName();
    }

    private int generateId(Realm realm) {
        return RealmAutoIncrementUtil.getNextIdFromModel(realm, getClass());
    }
}
