/*
 * Keeps one total count per categoryId in TagCounter rows. Reads query this repository's Realm
 * directly; save runs saveItem in an asynchronous transaction on a repository bound to the
 * background Realm. saveItem updates the found counter through an unmanaged copy or inserts a new
 * one.
 */
package com.ixreza.wallpaper.repository;

import android.support.annotation.Nullable;

import com.ixreza.wallpaper.model.TagCounter;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;
import com.ixreza.wallpaper.repository.callback.TransactionSimpleCallback;

import io.realm.Realm;
import io.realm.RealmQuery;

public class TagCounterRepository extends BaseRepository<TagCounter> {

    private TagCounterRepository(Realm realm, Class<TagCounter> itemClass) {
        super(realm, itemClass);
    }

    public static TagCounterRepository newInstance(Realm realm) {
        return new TagCounterRepository(realm, TagCounter.class);
    }

    @Nullable
    public TagCounter getItem(int categoryId) {
        return getQuery(categoryId).findFirst();
    }

    public int getItemTotalCount(int categoryId) {
        TagCounter tagCounter = getItem(categoryId);
        // Returns 0 when no counter exists for the category.
        return tagCounter != null ? tagCounter.getTotalCount() : 0;
    }

    public void save(
            int totalCount,
            int categoryId,
            @Nullable TransactionCallback callbacks
    ) {
        TransactionSimpleCallback transactionCallback = new TransactionSimpleCallback(callbacks);

        // The lambda gets its own Realm on a background thread, so a new repository is built from
        // it; the wrapper receives both success and error.
        getRealm().executeTransactionAsync((realm) -> {
            TagCounterRepository tagCounterRepository = TagCounterRepository.newInstance(realm);
            tagCounterRepository.saveItem(totalCount, categoryId);
        }, transactionCallback, transactionCallback);
    }

    /**
     * Must run inside a write transaction; a lookup hit updates rather than adds, keeping one row
     * per categoryId.
     */
    void saveItem(int totalCount, int categoryId) {
        TagCounter tagCounter = getItem(categoryId);

        if (tagCounter != null) {
            updateItem(tagCounter, totalCount);
        } else {
            addItem(getRealm(), totalCount, categoryId);
        }
    }

    private void addItem(Realm realm, int totalCount, int categoryId) {
        TagCounter tagCounter = TagCounter.make(realm, totalCount, categoryId);
        getRealm().insert(tagCounter);
    }

    private void updateItem(TagCounter tagCounter, int totalCount) {
        // The detached copy is changed and then written back with insertOrUpdate.
        TagCounter storedTagCounter = getRealm().copyFromRealm(tagCounter);

        if (storedTagCounter != null) {
            storedTagCounter.setTotalCount(totalCount);
            getRealm().insertOrUpdate(storedTagCounter);
        }
    }

    private RealmQuery<TagCounter> getQuery(int categoryId) {
        return getQuery().equalTo("categoryId", categoryId);
    }

}
