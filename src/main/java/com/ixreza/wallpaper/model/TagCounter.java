/*
 * Realm record holding a total count for one category, keyed by a local id taken from
 * RealmAutoIncrementUtil. make fills all three fields but does not write the object to the Realm.
 */
package com.ixreza.wallpaper.model;

import com.ixreza.wallpaper.util.RealmAutoIncrementUtil;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class TagCounter extends RealmObject {

    @PrimaryKey
    private int id;

    @Index
    private int categoryId;

    private int totalCount;

    public TagCounter() {}

    /**
     * The id is generated before the other fields are set, and the Realm serves only that lookup.
     */
    public static TagCounter make(Realm realm, int totalCount, int categoryId) {
        TagCounter tagCounter = new TagCounter();
        tagCounter.setId(tagCounter.generateId(realm));
        tagCounter.setTotalCount(totalCount);
        tagCounter.setCategoryId(categoryId);
        return tagCounter;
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

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    private int generateId(Realm realm) {
        return RealmAutoIncrementUtil.getNextIdFromModel(realm, this.getClass());
    }
}
