package com.ixreza.wallpaper.repository;

import android.support.annotation.Nullable;

import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.model.Preference;
import com.ixreza.wallpaper.model.ViewedImage;

import io.realm.Realm;

import java.util.Date;
import java.util.List;

public class ViewedImageRepository extends BaseRepository<ViewedImage> {

    private ViewedImageRepository(Realm realm, Class<ViewedImage> type) {
        super(realm, type);
    }

    public static ViewedImageRepository newInstance(Realm realm) {
        return new ViewedImageRepository(realm, ViewedImage.class);
    }

    @Nullable
    public ViewedImage findByImageId(int imageId) {
        return findById(imageId);
    }

    /**
     * Marks the image as viewed in Realm.
     *
     * @param image The image.
     */
    public void markImageAsViewed(final Image image) {
        // Copies the image out of Realm so the async transaction thread can use it. Realm throws
        // IllegalArgumentException here for an image it does not manage, and that exception is not
        // caught.
        final Image storedImage = getRealm().copyFromRealm(image);

        if (storedImage != null) {
            getRealm().executeTransactionAsync(realm -> {
                realm.insertOrUpdate(new ViewedImage(storedImage));
            });
        }
    }

    /**
     * Marks the all given images as viewed in Realm.
     *
     * @param images The images to be marked as viewed.
     */
    public void markImagesAsViewed(List<Image> images) {
        List<Image> storedImages;
        try {
            storedImages = getRealm().copyFromRealm(images);
        } catch (IllegalArgumentException e) {
            // One unmanaged or invalid image skips the whole list, so nothing is marked.
            return;
        }

        // No callbacks are passed, so a failed write is not reported.
        getRealm().executeTransactionAsync(realm -> {
            for (Image image : storedImages) {
                realm.insertOrUpdate(new ViewedImage(image));
            }
        });
    }

    /**
     * Checks if an image is new.
     *
     * @param image       The desired image that needs to be checked.
     * @param preferences The preferences holding the previous request time.
     * @return true if the image is new and it has not been viewed before, false otherwise.
     */
    public boolean isNewImage(Image image, Preference preferences) {
        Date requestTime = preferences.getPreviousRequestTime();

        // With no previous request time, every image not viewed yet is new. Otherwise it must also
        // be uploaded strictly after that time.
        return (requestTime == null || 
                image.getUploadedAt().compareTo(requestTime) > 0)
                        &&
                findByImageId(image.getImageId()) == null;
    }
}
