/*
 * Base presenter for screens that page through images fetched by feed type. Subclasses start a
 * fetch and pass a PagerImagesCallback holding the request offset; the fetcher reports back
 * through that callback, which updates the view. Marking an image as viewed first lowers its
 * category's counter if the image still counts as new, then records it. A shared flag, set through
 * setValidLoad, is what the callback's isValid returns.
 */
package com.ixreza.wallpaper.presentation.presenter.itemPager;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixreza.api.model.ApiHttpStatus;
import com.ixreza.api.model.ApiSort;
import com.ixreza.wallpaper.callback.ImagesCallback;
import com.ixreza.wallpaper.model.FeedType;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.presentation.presenter.PaginatedListPresenter;
import com.ixreza.wallpaper.presentation.view.ItemPagerView;
import com.ixreza.wallpaper.repository.ViewedImageRepository;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;

public abstract class BaseItemPagerPresenter<T extends ItemPagerView> extends PaginatedListPresenter<T> {

    @NonNull
    private ViewedImageRepository mViewedImageRepository;

    /**
     * Stays false until setValidLoad(true) is called, so PagerImagesCallback.isValid reports false
     * for any fetch that finishes before then.
     */
    private boolean mIsValidLoad = false;

    public BaseItemPagerPresenter(SharedPreferences preferences) {
        super(preferences);
        // Built over the presenter's Realm, so getRealm() must already work once
        // super(preferences) has returned.
        mViewedImageRepository = ViewedImageRepository.newInstance(getRealm());
    }

    @Override
    public void setValidLoad(boolean isValid) {
        mIsValidLoad = isValid;
    }

    public void markImageAsViewed(@Nullable Image image) {
        if (isValidObject(image)) {
            // The new-image check must run before markImageAsViewed, because both read and write
            // the same repository.
            decrementCategoryCounterForImage(image);
            mViewedImageRepository.markImageAsViewed(image);
        }
    }

    private boolean isNewImage(@NonNull Image image) {
        return mViewedImageRepository.isNewImage(image, getPreferences());
    }

    private void decrementCategoryCounterForImage(@NonNull Image image) {
        if (isNewImage(image)) {
            getViewState().decrementCategoryCounter(image.getCategoryId());
        }
    }

    protected class PagerImagesCallback extends ImagesCallback {

        /**
         * Offset of the page this callback was made for; 0 means the first page.
         */
        private int mOffset = 0;

        PagerImagesCallback(Realm realm, @Nullable FeedType feedType, @Nullable Integer categoryId,
                            @Nullable ApiSort apiSort, String searchQuery, int offset) {
            super(realm, feedType, categoryId, apiSort, searchQuery);

            mOffset = offset;
        }

        @Override
        public void onFetchSuccess(RealmResults<Image> images, @Nullable Date responseTime,
                                   int imagesAddedCount, int imagesTotal,
                                   @Nullable ApiHttpStatus apiHttpStatus) {
            getViewState().setItemsTotalCount(imagesTotal);
            getViewState().hideLoading();

            // Only the first page replaces the items and stores the response time; later pages
            // just update the total and reach the cancel check.
            if (mOffset == 0) {
                // With offset 0 and a total of 0, the not-found view is shown and the early return
                // skips cancelLoadIfNeeded.
                if (imagesTotal == 0) {
                    onNotFound();
                    return;
                } else {
                    getViewState().setupItems(images);

                    if (responseTime != null) {
                        getPreferences().setLastRequestTime(responseTime);
                    }
                }
            }

            // Given the offset and the total, for example offset 20 and total 35, so paging can
            // stop when nothing is left to load.
            cancelLoadIfNeeded(mOffset, imagesTotal);
        }

        @Override
        public boolean isValid() {
            // Each query also sends setValidLoad to the view before returning the presenter's
            // flag.
            getViewState().setValidLoad();

            return mIsValidLoad;
        }

        @Override
        public void onFetchError(Throwable t) {
            getViewState().hideLoading();
            getViewState().onLoadError(t);
        }

        public void onNotFound() {
            getViewState().hideLoading();
            getViewState().showNotFoundView();
        }
    }
}
