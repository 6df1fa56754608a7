/*
 * Realm record marking an image as viewed, keyed by the image's own id so that each image has at
 * most one record, along with the time it was recorded.
 */
package com.ixreza.wallpaper.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

public class ViewedImage extends RealmObject {

    @PrimaryKey
    private int id;

    @Required
    private Date createdAt;


    public ViewedImage() {}

    public ViewedImage(int imageId, Date createdAt) {
        this.id = imageId;
        this.createdAt = createdAt;
    }

    /**
     * Stamps the record with the current time when no date is given.
     */
    public ViewedImage(int imageId) {
        this(imageId, new Date());
    }

    public ViewedImage(Image image) {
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
