/*
 * Reads and writes ImageCounter rows in Realm. getItem and getItemTotalCount query this
 * repository's Realm directly, while save runs saveItem inside an asynchronous transaction.
 * saveItem looks up the counter for the key and either rewrites it through an unmanaged copy or
 * inserts a new one. ImageRepository.saveFromApi also calls saveItem inside its own transaction,
 * so saveItem opens no transaction itself and takes no callback.
 */
package com.ixreza.wallpaper.repository;

import android.support.annotation.Nullable;

import com.ixreza.api.model.ApiSort;
import com.ixreza.wallpaper.model.FeedType;
import com.ixreza.wallpaper.model.ImageCounter;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;
import com.ixreza.wallpaper.repository.callback.TransactionSimpleCallback;

import io.realm.Realm;
import io.realm.RealmQuery;

/**
 * Stores one total count per feed key. The key is feed type plus category and sort, or query, as
 * for the stored images.
 */
public class ImageCounterRepository extends BaseRepository<ImageCounter> {

    private ImageCounterRepository(Realm realm, Class<ImageCounter> itemClass) {
        super(realm, itemClass);
    }

    public static ImageCounterRepository newInstance(Realm realm) {
        return new ImageCounterRepository(realm, ImageCounter.class);
    }

    @Nullable
    public ImageCounter getItem(FeedType feedType, @Nullable Integer feedCategory, @Nullable ApiSort sort, @Nullable String query) {
        return getQuery(feedType, feedCategory, sort, query).findFirst();
    }

    /**
     * Returns 0 when no counter is stored for the key, so a missing counter and a stored count of
     * 0 look the same to callers.
     */
    public int getItemTotalCount(FeedType feedType, @Nullable Integer feedCategory, @Nullable ApiSort sort, @Nullable String query) {
        ImageCounter imageCounter = getItem(feedType, feedCategory, sort, query);
        return imageCounter != null ? imageCounter.getTotalCount() : 0;
    }

    public void save(
            int totalCount,
            FeedType feedType,
            @Nullable Integer feedCategory,
            @Nullable ApiSort sort,
            @Nullable String query,
            @Nullable TransactionCallback callbacks
    ) {
        // Wraps the possibly null callbacks; the same object is passed below as both the success
        // and the error listener.
        TransactionSimpleCallback transactionCallback = new TransactionSimpleCallback(callbacks);

        // Realm runs this lambda on a background thread with its own Realm instance, and Realm
        // instances are confined to their thread, so a fresh repository is bound to that instance
        // instead of using this one.
        getRealm().executeTransactionAsync((realm) -> {
            ImageCounterRepository imageCounterRepository = ImageCounterRepository.newInstance(realm);
            imageCounterRepository.saveItem(totalCount, feedType, feedCategory, sort, query);
        }, transactionCallback, transactionCallback);
    }

    /**
     * Must run inside a write transaction on this repository's Realm, because both branches write.
     * Updating the found row keeps one counter per key when the lookup matches.
     */
    void saveItem(int totalCount, FeedType feedType, @Nullable Integer feedCategory, @Nullable ApiSort sort, @Nullable String query) {
        ImageCounter imageCounter = getItem(feedType, feedCategory, sort, query);

        if (imageCounter != null) {
            updateItem(imageCounter, totalCount);
        } else {
            addItem(getRealm(), totalCount, feedType, feedCategory, sort, query);
        }
    }

    /**
     * The passed realm builds the object and getRealm() inserts it; saveItem passes getRealm(), so
     * both are the same instance.
     */
    private void addItem(Realm realm, int totalCount, FeedType feedType, @Nullable Integer feedCategory, @Nullable ApiSort sort, @Nullable String query) {
        ImageCounter imageCounter = ImageCounter.make(realm, totalCount, feedType, feedCategory, sort, query);
        getRealm().insert(imageCounter);
    }

    private void updateItem(ImageCounter imageCounter, int totalCount) {
        // copyFromRealm detaches the row, so setTotalCount below changes only the copy until
        // insertOrUpdate writes it back.
        ImageCounter storedImageCounter = getRealm().copyFromRealm(imageCounter);
        if (storedImageCounter != null) {
            storedImageCounter.setTotalCount(totalCount);
            getRealm().insertOrUpdate(storedImageCounter);
        }
    }

    /**
     * A null category, sort or query adds no filter, so the first counter of that feed type matches.
     * FAVORITES and HISTORY filter on feed type alone.
     */
    private RealmQuery<ImageCounter> getQuery(FeedType feedType, @Nullable Integer feedCategory, @Nullable ApiSort sort, @Nullable String query) {
        // Feed type is stored and matched as its enum name string, so a null feedType throws here.
        RealmQuery<ImageCounter> realmQuery = getQuery().equalTo("feedType", feedType.name());

        switch (feedType) {
            case CATEGORY:
                if (feedCategory != null) {
                    realmQuery.equalTo("feedCategory", feedCategory);
                }

                if (sort != null) {
                    // Sort is matched by its getName() value, not by its enum name.
                    realmQuery.equalTo("sort", sort.getName());
                }
                break;
            case SEARCH_RESULTS:
                if (query != null) {
                    realmQuery.equalTo("query", query);
                }
                break;
            case FAVORITES:
                break;
            case HISTORY:
                break;
        }

        return realmQuery;
    }

}
