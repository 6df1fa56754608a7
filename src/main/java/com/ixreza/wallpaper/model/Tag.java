/*
 * Realm record that links a tag fetched from the API to the category it was fetched for. The
 * factories copy the API tag's id and title into a new Tag, store the category id with it, and
 * give it a local primary key from RealmAutoIncrementUtil. The objects are built here but not
 * written to the Realm.
 */
package com.ixreza.wallpaper.model;

import com.ixreza.api.model.ApiTag;
import com.ixreza.wallpaper.util.RealmAutoIncrementUtil;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.ArrayList;
import java.util.List;

public class Tag extends RealmObject {

    /**
     * Local key from generateId, kept apart from the API's own id in tagId.
     */
    @PrimaryKey
    private int id;

    @Index
    private int tagId;

    @Index
    private int categoryId;

    @Required
    private String title;

    public Tag() {}

    /**
     * Builds one Tag per ApiTag in input order, all with the same categoryId; an empty input list
     * gives an empty result.
     */
    public static List<Tag> makeListFromApiObjects(Realm realm, List<ApiTag> apiTags, int categoryId) {
        List<Tag> tags = new ArrayList<>();

        for(ApiTag apiTag: apiTags) {
            tags.add(makeFromApiObject(realm, apiTag, categoryId));
        }
        return tags;
    }

    /**
     * The Realm is used only to look up the next id; the returned Tag is not added to it here.
     */
    public static Tag makeFromApiObject(Realm realm, ApiTag apiTag, int categoryId) {
        Tag tag = new Tag();
        tag.setId(tag.generateId(realm));
        tag.setTagId(apiTag.getId());
        tag.setCategoryId(categoryId);
        tag.setTitle(apiTag.getTitle());
        return tag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private int generateId(Realm realm) {
        return RealmAutoIncrementUtil.getNextIdFromModel(realm, this.getClass());
    }

}
