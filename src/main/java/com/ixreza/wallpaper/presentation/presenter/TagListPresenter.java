/*
 * Loads one page of tags per call for a category and passes the results to the view. loadItems
 * creates a TagsFetchCallback that remembers the offset, then hands it to
 * DataFetcherUtil.fetchTags with the page limit, language and preferences. On success the view
 * always gets the total count. Only the first page sets up the items or shows the not-found view.
 * After each success, cancelLoadIfNeeded stops paging when no next page remains.
 */
package com.ixreza.wallpaper.presentation.presenter;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.arellomobile.mvp.InjectViewState;
import com.ixreza.api.model.ApiHttpStatus;
import com.ixreza.api.model.ApiLang;
import com.ixreza.wallpaper.callback.TagsCallback;
import com.ixreza.wallpaper.model.Tag;
import com.ixreza.wallpaper.presentation.view.TagListView;
import com.ixreza.wallpaper.util.DataFetcherUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;

@InjectViewState
public class TagListPresenter extends PaginatedListPresenter<TagListView> {
    /**
     * Holds the latest callback while a fetch runs; onDestroy clears it.
     */
    private TagsCallback mTagsCallback;

    public TagListPresenter(SharedPreferences preferences, int pageLimit) {
        super(preferences, pageLimit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTagsCallback = null;
    }

    public void loadItems(int categoryId, int offset, ApiLang lang) {
        mTagsCallback = new TagsFetchCallback(getRealm(), categoryId, offset);
        DataFetcherUtil.fetchTags(getRealm(), categoryId, getPageLimit(), offset, lang, getPreferences(), mTagsCallback);
    }

    private class TagsFetchCallback extends TagsCallback {
        private int mOffset;

        TagsFetchCallback(Realm realm, int categoryId, int offset) {
            super(realm, categoryId);
            mOffset = offset;
        }

        @Override
        public void onFetchSuccess(RealmResults<Tag> tags, @Nullable Date responseDate, int count, int totalCount, @Nullable ApiHttpStatus apiHttpStatus) {
            getViewState().setItemsTotalCount(totalCount);
            getViewState().hideLoading();
            // Only offset 0 sets up the list; later pages update only the total count and the
            // paging state.
            if (mOffset == 0) {
                if (totalCount == 0) {
                    // Returning early skips cancelLoadIfNeeded, so an empty first page does not
                    // cancel loading.
                    onNotFound();
                    return;
                }
                getViewState().setupItems(tags);
            }
            cancelLoadIfNeeded(mOffset, totalCount);
        }

        @Override
        public boolean isValid() {
            return TagListPresenter.this.isValid();
        }

        @Override
        public void onFetchError(Throwable t) {
            // Both the main and the feed loading indicators are hidden before the error is
            // reported.
            getViewState().hideLoading();
            getViewState().hideFeedLoading();
            getViewState().onLoadError(t);
        }

        public void onNotFound() {
            getViewState().showNotFoundView();
        }
    }
}
