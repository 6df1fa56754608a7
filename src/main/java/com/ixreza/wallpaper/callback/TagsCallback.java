/*
 * Connects the paginated tag list to local Realm storage for one category. Every read, save and
 * clear hook forwards to TagRepository or TagCounterRepository along with the category id given at
 * construction. Both repositories are built from the same Realm instance, so the items and their
 * total count live in the same database.
 */
package com.ixreza.wallpaper.callback;

import com.ixreza.api.model.ApiTag;
import com.ixreza.api.response.ApiTagsResponse;
import com.ixreza.wallpaper.model.Tag;
import com.ixreza.wallpaper.repository.TagCounterRepository;
import com.ixreza.wallpaper.repository.TagRepository;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public abstract class TagsCallback extends PaginatedListCallback<ApiTag, Tag, ApiTagsResponse> {

    private TagRepository mTagRepository;
    private TagCounterRepository mTagCounterRepository;
    /**
     * Limits every stored item and counter to this category; it is set once, in the constructor.
     */
    private int mCategoryId;

    public TagsCallback(Realm realm, int categoryId) {
        mTagRepository = TagRepository.newInstance(realm);
        mTagCounterRepository = TagCounterRepository.newInstance(realm);
        mCategoryId = categoryId;
    }

    @Override
    public int getStoredTotalCount() {
        return mTagCounterRepository.getItemTotalCount(mCategoryId);
    }

    @Override
    protected RealmResults<Tag> getStoredItems() {
        return mTagRepository.getItems(mCategoryId);
    }

    @Override
    protected void saveTotalCount(int totalCount, TransactionCallback repositoryCallback) {
        mTagCounterRepository.save(totalCount, mCategoryId, repositoryCallback);
    }

    @Override
    protected void saveData(List<ApiTag> objects, int totalCount, TransactionCallback repositoryCallback) {
        // The total count is passed along with the items here, as well as being saved on its own
        // through saveTotalCount.
        mTagRepository.saveFromApi(objects, totalCount, mCategoryId, repositoryCallback);
    }

    @Override
    protected void clearData(TransactionCallback repositoryCallback) {
        mTagRepository.clearFeed(mCategoryId, repositoryCallback);
    }
}
