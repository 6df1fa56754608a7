/*
 * Tracks which feed images the user has seen and turns image-fetch results into view-state updates
 * for the feed presenters built on it. markImageAsViewed buffers valid images and writes them to
 * the viewed-image repository in one batch once the buffer reaches the caller's limit.
 * markImagesAsViewed writes a whole list at once. In both paths the category counter check runs
 * before the images are written. ImagesFetchCallback pushes each page's totals to the view,
 * handles the first page specially, and stores the request time only when this presenter has been
 * flagged current.
 */
package com.ixreza.wallpaper.presentation.presenter.feed;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.ixreza.api.model.ApiHttpStatus;
import com.ixreza.api.model.ApiSort;
import com.ixreza.wallpaper.callback.ImagesCallback;
import com.ixreza.wallpaper.model.FeedType;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.presentation.presenter.PaginatedListPresenter;
import com.ixreza.wallpaper.presentation.view.FeedView;
import com.ixreza.wallpaper.repository.ViewedImageRepository;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseFeedPresenter<T extends FeedView> extends PaginatedListPresenter<T> {

    /**
     * Images marked as viewed but not yet written; flushed and cleared when its size equals the
     * limit passed to markImageAsViewed.
     */
    private List<Image> mViewedImages = new ArrayList<>();
    private ViewedImageRepository mViewedImageRepository;
    /**
     * Set through setCurrent; only when true does a first-page fetch store its response date as
     * the last request time.
     */
    private boolean mIsCurrent = false;

    public BaseFeedPresenter(SharedPreferences preferences) {
        super(preferences);
        // Subclass overrides of initRepository run here, before the subclass's own field
        // initializers, so fields they assign must not carry initializers or the value would be
        // overwritten.
        initRepository();
    }

    public BaseFeedPresenter(SharedPreferences preferences, int pageLimit) {
        super(preferences, pageLimit);
        initRepository();
    }

    public void setCurrent(boolean current) {
        mIsCurrent = current;
    }

    public void markImageAsViewed(Image item, int limit) {
        if (isValidObject(item)) {
            decrementCategoryCounterForImage(item);

            mViewedImages.add(item);
        }
        // Checked even when the item was rejected; with limit 3, the third valid image makes the
        // size 3, all three are written in one call and the buffer starts empty again.
        if (mViewedImages.size() == limit) {
            mViewedImageRepository.markImagesAsViewed(mViewedImages);
            mViewedImages.clear();
        }
    }

    /**
     * Bypasses the buffer and the isValidObject check, writing the given list straight to the
     * repository.
     */
    public void markImagesAsViewed(List<Image> items) {
        for (Image item : items) {
            decrementCategoryCounterForImage(item);
        }

        mViewedImageRepository.markImagesAsViewed(items);
    }

    public boolean isNewImage(Image item) {
        return mViewedImageRepository.isNewImage(item, getPreferences());
    }

    protected void initRepository() {
        mViewedImageRepository = ViewedImageRepository.newInstance(getRealm());
    }

    /**
     * Only images the repository still reports as new lower the counter, so an image already
     * recorded as viewed is not counted down again.
     */
    private void decrementCategoryCounterForImage(Image item) {
        if (isNewImage(item)) {
            getViewState().decrementCategoryCounter(item.getCategoryId());
        }
    }

    /**
     * The offset fixed at construction decides whether a result is treated as the first page.
     */
    protected class ImagesFetchCallback extends ImagesCallback {

        private int mOffset = 0;

        ImagesFetchCallback(Realm realm, @Nullable FeedType feedType, @Nullable Integer categoryId, @Nullable ApiSort sort, String query, int offset) {
            super(realm, feedType, categoryId, sort, query);
            mOffset = offset;
        }

        @Override
        public void onFetchSuccess(RealmResults<Image> results, @Nullable Date date, int count, int totalCount, @Nullable ApiHttpStatus httpStatus) {
            // Total count and hiding the loader apply to every page, before the offset is looked
            // at.
            getViewState().setItemsTotalCount(totalCount);
            getViewState().hideLoading();
            if (mOffset == 0) {
                // An empty first page ends here, so cancelLoadIfNeeded is not reached.
                if (totalCount == 0) {
                    onNotFound();
                    return;
                }

                getViewState().setupItems(results);
                getViewState().setCurrentFeed();
                // Needs both a current presenter and a date in the response.
                if (mIsCurrent && date != null) {
                    getPreferences().setLastRequestTime(date);
                }
            }
            cancelLoadIfNeeded(mOffset, totalCount);
        }

        @Override
        public boolean isValid() {
            return BaseFeedPresenter.this.isValid();
        }

        @Override
        public void onFetchError(Throwable t) {
            // Both loading indicators are hidden before the error is passed on, so the view is not
            // left spinning.
            getViewState().hideLoading();
            getViewState().hideFeedLoading();
            getViewState().onLoadError(t);
        }

        /**
         * Shows the not-found view by default; subclasses may override it, as the category feed
         * does.
         */
        public void onNotFound() {
            getViewState().showNotFoundView();
        }

    }

}
