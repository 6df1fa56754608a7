/*
 * Realm record marking an image as a favorite, keyed by the image id and holding the time it was
 * added.
 */
package com.ixreza.wallpaper.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

/**
 * Stores favorite images in DB.
 *
 */
public class FavoriteImage extends RealmObject {

    /**
     * Holds the image id itself, so an image can have at most one favorite record.
     */
    @PrimaryKey
    private int id;

    @Required
    private Date createdAt;

    /**
     * Public no-argument constructor, which Realm requires.
     */
    public FavoriteImage() { }

    public FavoriteImage(int imageId, Date createdAt) {
        setId(imageId);
        setCreatedAt(createdAt);
    }

    /**
     * Stamps the current time.
     */
    public FavoriteImage(int imageId) {
        this(imageId, new Date());
    }

    public FavoriteImage(Image image) {
        this(image.getImageId());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
