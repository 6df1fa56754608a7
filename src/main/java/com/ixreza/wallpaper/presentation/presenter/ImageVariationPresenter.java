/*
 * Looks up an image's variation, by item type or by variation name, and that variation's URL. Each
 * lookup first checks the image with BaseRepository.isValidObject and returns null for an invalid
 * image. The URL methods therefore return null both for an invalid image and for a missing
 * variation.
 */
package com.ixreza.wallpaper.presentation.presenter;

import android.support.annotation.Nullable;

import com.arellomobile.mvp.InjectViewState;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.model.ImageItemType;
import com.ixreza.wallpaper.model.ImageVariation;
import com.ixreza.wallpaper.presentation.view.ImageVariationView;
import com.ixreza.wallpaper.repository.BaseRepository;
import com.ixreza.wallpaper.repository.ImageRepository;

@InjectViewState
public class ImageVariationPresenter extends BaseRealmPresenter<ImageVariationView> {
    @Nullable
    public ImageVariation getItemImageVariation(Image image, ImageItemType.Type imageItemType) {
        if (!BaseRepository.isValidObject(image)) {
            return null;
        }
        return ImageRepository.getImageVariation(image, imageItemType);
    }

    @Nullable
    public ImageVariation getItemImageVariation(Image image, String variationName) {
        if (!BaseRepository.isValidObject(image)) {
            return null;
        }
        return ImageRepository.getImageVariation(image, variationName);
    }

    /**
     * Relies on the item-type overload; a null variation gives a null URL instead of a
     * NullPointerException.
     */
    @Nullable
    public String getItemImageVariationUrl(Image image, ImageItemType.Type imageItemType) {
        ImageVariation imageVariation = getItemImageVariation(image, imageItemType);
        return imageVariation == null ? null : imageVariation.getUrl();
    }

    /**
     * Same as the item-type version, but selects the variation by name.
     */
    @Nullable
    public String getItemImageVariationUrl(Image image, String variationName) {
        ImageVariation imageVariation = getItemImageVariation(image, variationName);
        return imageVariation == null ? null : imageVariation.getUrl();
    }
}
