/*
 * Paging logic shared by list presenters. It holds the page size, turns a page number into an
 * offset and asks the view to load that offset, and it stops loading once no next page remains.
 * Subclasses call cancelLoadIfNeeded after each fetch. Once cancelLoad runs,
 * mIsAvailableLoadingItems stays false, and updateItems ignores every later request from this
 * presenter.
 */
package com.ixreza.wallpaper.presentation.presenter;

import android.content.SharedPreferences;

import com.ixreza.wallpaper.presentation.view.PaginatedListView;
import com.ixreza.wallpaper.util.PaginationUtil;

public abstract class PaginatedListPresenter<T extends PaginatedListView> extends BaseRealmPresenter<T> {
    /**
     * Stays 0 with the one-argument constructor until setPageLimit is called, and all paging math
     * uses it.
     */
    private int mPageLimit;
    private boolean mIsValidLoad = false;
    private boolean mIsAvailableLoadingItems = true;

    public PaginatedListPresenter(SharedPreferences preferences) {
        super(preferences);
    }

    public PaginatedListPresenter(SharedPreferences preferences, int pageLimit) {
        super(preferences);
        mPageLimit = pageLimit;
    }

    public void setValidLoad(boolean validLoad) {
        mIsValidLoad = validLoad;
    }

    public boolean isValidLoad() {
        return mIsValidLoad;
    }

    /**
     * The view's setValidLoad is called before the flag is read, so the view can act before the
     * check.
     */
    public boolean isValid() {
        getViewState().setValidLoad();
        return isValidLoad();
    }

    public int getLastPageIndex(int totalCount) {
        return PaginationUtil.getLastPageIndex(totalCount, mPageLimit);
    }

    public boolean hasNextPage(int offset, int totalCount) {
        return PaginationUtil.hasNextPage(offset, mPageLimit, totalCount);
    }

    public void setPageLimit(int pageLimit) {
        mPageLimit = pageLimit;
    }

    public int getPageLimit() {
        return mPageLimit;
    }

    public void updateItems(int page, int totalCount) {
        if (mIsAvailableLoadingItems) {
            int offset = PaginationUtil.getPageOffset(page, mPageLimit);
            // An offset that checkOffset rejects against totalCount is dropped without any view
            // call.
            if (PaginationUtil.checkOffset(offset, totalCount)) {
                getViewState().updateItems(offset);
            }
        }
    }

    public void cancelLoad() {
        mIsAvailableLoadingItems = false;
        getViewState().cancelLoad();
    }

    /**
     * Cancels for good as soon as the page at offset is the last one.
     */
    public void cancelLoadIfNeeded(int offset, int totalCount) {
        if (!hasNextPage(offset, totalCount)) {
            cancelLoad();
        }
    }
}
