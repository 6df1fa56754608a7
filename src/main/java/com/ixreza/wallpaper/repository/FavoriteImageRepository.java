/*
 * Keeps the set of favorite images as FavoriteImage rows keyed by image id. Adding and removing
 * each copy the Image out of the caller's Realm and then write in an asynchronous transaction.
 * Removal also clears the matching favorite item through ImageRepository in the same transaction.
 * isFavorite and getIds read synchronously from the repository's own Realm.
 */
package com.ixreza.wallpaper.repository;

import android.support.annotation.Nullable;

import com.ixreza.wallpaper.model.FavoriteImage;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;
import com.ixreza.wallpaper.repository.callback.TransactionSimpleCallback;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class FavoriteImageRepository extends BaseRepository<FavoriteImage> {

    private FavoriteImageRepository(Realm realm, Class<FavoriteImage> cls) {
        super(realm, cls);
    }

    public static FavoriteImageRepository newInstance(Realm realm) {
        return new FavoriteImageRepository(realm, FavoriteImage.class);
    }

    @Nullable
    public FavoriteImage findByImageId(int imageId) {
        // Uses findById on the "id" key column with the image id, so a favorite's key is its
        // image's id.
        return findById(imageId);
    }

    public List<Integer> getIds() {
        // Newest favorites come first, ordered by createdAt descending.
        RealmResults<FavoriteImage> result = getQuery().findAllSorted("createdAt", Sort.DESCENDING);
        List<Integer> ids = new ArrayList<>(result.size());
        for (FavoriteImage favoriteImage: result) {
            ids.add(favoriteImage.getId());
        }
        return ids;
    }

    public void addToFavorites(Image image, @Nullable TransactionCallback callbacks) {
        final TransactionSimpleCallback transactionCallback = new TransactionSimpleCallback(callbacks);

        // Detached copy so the image can be used inside the background transaction.
        Image storedImage = getRealm().copyFromRealm(image);
        if (storedImage != null) {
            // insertOrUpdate makes a repeated add overwrite the existing favorite instead of
            // failing.
            getRealm().executeTransactionAsync(realm ->
                    realm.insertOrUpdate(new FavoriteImage(storedImage)), transactionCallback, transactionCallback);
        }
    }

    public void removeFromFavorites(Image image, @Nullable TransactionCallback callbacks) {
        final TransactionSimpleCallback transactionCallback = new TransactionSimpleCallback(callbacks);

        final Image storedImage = getRealm().copyFromRealm(image);
        if (storedImage != null) {
            // Both deletions share one transaction, so either both are committed or neither is.
            getRealm().executeTransactionAsync(realm -> {
                // Repositories are rebuilt on the transaction's Realm, because the outer
                // getRealm() instance belongs to the calling thread.
                ImageRepository imageRepository = ImageRepository.newInstance(realm);
                imageRepository.deleteFavoriteItem(storedImage);

                FavoriteImageRepository favoriteImageRepository = newInstance(realm);
                FavoriteImage favoriteImage = favoriteImageRepository.findByImageId(storedImage.getImageId());
                if (favoriteImage != null) {
                    favoriteImage.deleteFromRealm();
                }
            }, transactionCallback, transactionCallback);
        }
    }

    public boolean isFavorite(Image image) {
        // A synchronous lookup on the current Realm, so a write still in flight from
        // addToFavorites may not be visible yet.
        FavoriteImage favoriteImage = findByImageId(image.getImageId());
        return (favoriteImage != null);
    }
}
