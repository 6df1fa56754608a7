/*
 * Stores Category rows built from API data and tracks each category's countNew. Writes run in
 * asynchronous Realm transactions. The transaction lambda receives its own background Realm, so
 * managed objects from the caller's Realm are never used inside it.
 */
package com.ixreza.wallpaper.repository;

import android.support.annotation.Nullable;

import com.ixreza.api.model.ApiCategory;
import com.ixreza.wallpaper.model.Category;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;
import com.ixreza.wallpaper.repository.callback.TransactionSimpleCallback;

import io.realm.Realm;

import java.util.List;

public class CategoryRepository extends BaseRepository<Category> {

    private CategoryRepository(Realm realm, Class<Category> cls) {
        super(realm, cls);
    }

    public static CategoryRepository newInstance(Realm realm) {
        return new CategoryRepository(realm, Category.class);
    }

    @Nullable
    public Category findByCategoryId(int categoryId) {
        return getQuery().equalTo("categoryId", categoryId).findFirst();
    }

    /**
     * A single TransactionSimpleCallback is passed as both the success and the error handler, so
     * the caller's callbacks, which may be null, receive either outcome.
     */
    public void saveFromApi(final List<ApiCategory> apiCategories, @Nullable final TransactionCallback callbacks) {
        final TransactionSimpleCallback transactionCallback = new TransactionSimpleCallback(callbacks);

        getRealm().executeTransactionAsync(realm -> {
            List<Category> categories = Category.makeListFromApiObjects(realm, apiCategories);
            // insert, unlike insertOrUpdate, fails the transaction when a primary key already
            // exists, and that failure reaches the error callback.
            realm.insert(categories);
        }, transactionCallback, transactionCallback);
    }

    public int getCountNew() {
        // Sums countNew over every stored category; with no categories the sum is 0.
        return getQuery().sum("countNew").intValue();
    }

    public void updateItem(Category category, int countNew) {
        // copyFromRealm detaches the object, because a managed Realm object cannot be handed to
        // the background transaction thread.
        Category storedCategory = getRealm().copyFromRealm(category);
        if (storedCategory != null) {
            // No callbacks are given, so the caller is not told when this write finishes or fails.
            getRealm().executeTransactionAsync(realm -> {
                storedCategory.setCountNew(countNew);
                realm.insertOrUpdate(storedCategory);
            });
        }
    }
}
