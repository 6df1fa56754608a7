/*
 * Gives a Realm-bound BaseRepository for ImageVariation through newInstance, adding no queries or
 * writes of its own beyond the base class.
 */
package com.ixreza.wallpaper.repository;

import com.ixreza.wallpaper.model.ImageVariation;

import io.realm.Realm;

public class ImageVariationRepository extends BaseRepository<ImageVariation> {

    private ImageVariationRepository(Realm realm, Class<ImageVariation> itemClass) {
        super(realm, itemClass);
    }

    public static ImageVariationRepository newInstance(Realm realm) {
        return new ImageVariationRepository(realm, ImageVariation.class);
    }

}
