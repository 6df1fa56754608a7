/*
 * Records viewed images with the action taken, capped at HISTORY_MAX_SIZE entries. addToHistory
 * checks, on the current Realm, whether the image already has an entry. For a new image it inserts
 * an entry, evicting the oldest when the cap is reached. For a known image it updates the action
 * and refreshes the timestamp. Both paths write in asynchronous transactions and report through a
 * TransactionSimpleCallback.
 */
package com.ixreza.wallpaper.repository;

import android.support.annotation.Nullable;

import com.ixreza.wallpaper.model.HistoryImage;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.model.ImageAction;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;
import com.ixreza.wallpaper.repository.callback.TransactionSimpleCallback;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryImageRepository extends BaseRepository<HistoryImage> {

    /**
     * The cap checked in addImageToHistory before each new entry is inserted.
     */
    public static final int HISTORY_MAX_SIZE = 100;

    private HistoryImageRepository(Realm realm, Class<HistoryImage> cls) {
        super(realm, cls);
    }

    public static HistoryImageRepository newInstance(Realm realm) {
        return new HistoryImageRepository(realm, HistoryImage.class);
    }

    @Nullable
    public HistoryImage findByImageId(int imageId) {
        return findById(imageId);
    }

    public void addToHistory(Image image, ImageAction imageAction, @Nullable final TransactionCallback transactionCallback) {
        final Image storedImage = getRealm().copyFromRealm(image);
        if (storedImage != null) {
            // The new-or-existing choice is made here, before any async write, from the data the
            // current Realm can see at call time.
            HistoryImage historyImage = findByImageId(storedImage.getImageId());
            if (historyImage == null) {
                addImageToHistory(storedImage, imageAction, transactionCallback);
            } else {
                updateImageInHistory(historyImage, imageAction, transactionCallback);
            }
        }
    }

    public List<Integer> getIds() {
        RealmResults<HistoryImage> result = getQuery().findAllSorted("createdAt", Sort.DESCENDING);
        List<Integer> ids = new ArrayList<>(result.size());
        for (HistoryImage historyImage: result) {
            ids.add(historyImage.getId());
        }
        return ids;
    }

    private void addImageToHistory(final Image image, final ImageAction imageAction, final TransactionCallback transactionCallback) {
        final TransactionSimpleCallback transactionSimpleCallback = new TransactionSimpleCallback(transactionCallback);

        getRealm().executeTransactionAsync(realm -> {
            HistoryImageRepository repository = newInstance(realm);
            // The count is read inside the transaction. At 100 entries the oldest is removed
            // before the insert, so the total stays at 100.
            if (repository.getCount() >= HISTORY_MAX_SIZE) {
                // Ascending createdAt puts the least recently added or touched entry first.
                HistoryImage oldestHistoryImage = repository.getQuery().findAllSorted(
                        "createdAt", Sort.ASCENDING).first();
                if (oldestHistoryImage != null) {
                    ImageRepository imageRepository = ImageRepository.newInstance(realm);
                    // The related history item on the image side is cleared by this id before the
                    // history row itself is deleted.
                    imageRepository.deleteHistoryItem(oldestHistoryImage.getId());
                    oldestHistoryImage.deleteFromRealm();
                }
            }
            // insertOrUpdate overwrites any existing row with the same key instead of failing.
            realm.insertOrUpdate(new HistoryImage(image, imageAction));
        }, transactionSimpleCallback, transactionSimpleCallback);
    }

    private void updateImageInHistory(final HistoryImage historyImage, final ImageAction imageAction, final TransactionCallback transactionCallback) {
        TransactionSimpleCallback transactionSimpleCallback = new TransactionSimpleCallback(transactionCallback);

        // On the detached copy, the setters below run without a write transaction and the object
        // can cross to the background thread.
        final HistoryImage storedHistoryImage = getRealm().copyFromRealm(historyImage);
        if (storedHistoryImage != null) {
            getRealm().executeTransactionAsync(realm -> {
                storedHistoryImage.setImageAction(imageAction);
                // Refreshing createdAt moves the entry to the front of getIds and makes it the
                // last to be evicted.
                storedHistoryImage.setCreatedAt(new Date());
                realm.insertOrUpdate(storedHistoryImage);
            }, transactionSimpleCallback, transactionSimpleCallback);
        }
    }
}
