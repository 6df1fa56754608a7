/*
 * Accessor contract for a stored image record. It has one realmGet$/realmSet$ pair per field: ids,
 * description, category, download count, rating, upload date, feed type and category, sort, query,
 * and a list of ImageVariation.
 */
package io.realm;

import com.ixreza.wallpaper.model.ImageVariation;

import java.util.Date;

public interface ImageRealmProxyInterface {

    int realmGet$id();

    void realmSet$id(int id);

    int realmGet$imageId();

    void realmSet$imageId(int imageId);

    String realmGet$description();

    void realmSet$description(String description);

    int realmGet$categoryId();

    void realmSet$categoryId(int categoryId);

    int realmGet$downloads();

    void realmSet$downloads(int downloads);

    float realmGet$rating();

    void realmSet$rating(float rating);

    Date realmGet$uploadedAt();

    void realmSet$uploadedAt(Date uploadedAt);

    String realmGet$feedType();

    void realmSet$feedType(String feedType);

    /**
     * Boxed Integer, unlike the int categoryId, so the feed category can be null.
     */
    Integer realmGet$feedCategory();

    void realmSet$feedCategory(Integer feedCategory);

    String realmGet$sort();

    void realmSet$sort(String sort);

    String realmGet$query();

    void realmSet$query(String query);

    RealmList<ImageVariation> realmGet$variations();

    void realmSet$variations(RealmList<ImageVariation> variations);
}
