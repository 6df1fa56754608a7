/*
 * Stores and reads Realm Tag records scoped by category id, using the Realm instance given at
 * creation. Reads filter on the categoryId field, and getItems also sorts ascending by the primary
 * key column. Both writes run as asynchronous Realm transactions and report their outcome through
 * a TransactionSimpleCallback that forwards to the optional caller callbacks.
 */
package com.ixreza.wallpaper.repository;

import android.support.annotation.Nullable;

import com.ixreza.api.model.ApiTag;
import com.ixreza.wallpaper.model.Tag;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;
import com.ixreza.wallpaper.repository.callback.TransactionSimpleCallback;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class TagRepository extends BaseRepository<Tag> {

    private TagRepository(Realm realm, Class<Tag> type) {
        super(realm, type);
    }

    public static TagRepository newInstance(Realm realm) {
        return new TagRepository(realm, Tag.class);
    }

    /**
     * Get the number of tags in a category.
     */
    public long getCount(int categoryId) {

        return getQuery(categoryId).count();
    }

    /**
     * Get all tags by category.
     */
    public RealmResults<Tag> getItems(int categoryId) {

        return getQuery(categoryId).findAllSorted(getPrimaryKeyColumnName(), Sort.ASCENDING);
    }

    /**
     * Saves the tags and the category's tag counter to Realm.
     *
     * @param tags     The list of tags.
     * @param totalCount Total tag count in the category.
     */
    public void saveFromApi(List<ApiTag> tags, final int totalCount, final int categoryId, @Nullable TransactionCallback callbacks) {

        // One wrapper object serves as both the success and the error handler, so a null callbacks
        // still gets errors logged.
        final TransactionSimpleCallback transactionCallback = new TransactionSimpleCallback(callbacks);

        getRealm().executeTransactionAsync(realm -> {

            // Inserting the tags and saving the category counter share one transaction, so if
            // either throws, both are rolled back and only onError runs.
            List<Tag> tagEntities = Tag.makeListFromApiObjects(realm, tags, categoryId);
            realm.insert(tagEntities);

            final TagCounterRepository tagCounterRepository = TagCounterRepository.newInstance(realm);

            tagCounterRepository.saveItem(totalCount, categoryId);

        }, transactionCallback, transactionCallback);
    }

    private RealmQuery<Tag> getQuery(int categoryId) {
        return getQuery().equalTo("categoryId", categoryId);
    }

    public void clearFeed(final int categoryId, @Nullable TransactionCallback callbacks) {
        final TransactionSimpleCallback transactionCallback = new TransactionSimpleCallback(callbacks);
        getRealm().executeTransactionAsync(realm -> {

            // The queries must use the background transaction's own Realm instance, so a
            // repository is built around it here rather than reusing this one.
            final TagRepository repository = TagRepository.newInstance(realm);

            repository.getItems(categoryId).deleteAllFromRealm();
        }, transactionCallback, transactionCallback);
    }
}
