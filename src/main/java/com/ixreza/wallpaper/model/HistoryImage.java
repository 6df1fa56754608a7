/*
 * Realm record of a user's action on an image, keyed by the image id, with a time and the action.
 */
package com.ixreza.wallpaper.model;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

/**
 * Stores history of user's interactions with images.
 *
 */
public class HistoryImage extends RealmObject {

    /**
     * The image id is the primary key, so each image has at most one history row.
     */
    @PrimaryKey
    private int id;

    @Required
    @Index
    private Date createdAt;

    /**
     * Stores the ImageAction name as text.
     */
    @Index
    private String imageAction;

    public HistoryImage() { }

    public HistoryImage(int imageId, Date createdAt, ImageAction imageAction) {
        setId(imageId);
        setCreatedAt(createdAt);
        setImageAction(imageAction);
    }

    public HistoryImage(int imageId, ImageAction imageAction) {
        this(imageId, new Date(), imageAction);
    }

    public HistoryImage(Image image, ImageAction imageAction) {
        this(image.getImageId(), imageAction);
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

    public ImageAction getImageAction() {
        // Throws IllegalArgumentException if the stored text is not an ImageAction name, and
        // NullPointerException if it is null.
        return ImageAction.valueOf(imageAction);
    }

    public void setImageAction(ImageAction imageAction) {
        // A null action throws NullPointerException here.
        this.imageAction = imageAction.name();
    }
}
