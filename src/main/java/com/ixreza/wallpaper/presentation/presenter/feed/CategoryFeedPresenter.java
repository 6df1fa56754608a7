/*
 * Loads and manages one category's image feed, keyed by category id and sort order. loadItems
 * builds a fetch callback for the requested offset and hands it to DataFetcherUtil along with the
 * page limit, language and preferences. Clearing and reading cached items go through an
 * ImageRepository that initRepository creates alongside the base viewed-image repository. The
 * presenter also tells whether a sort matches the tab saved in preferences and copies the last
 * request time into the previous one.
 */
package com.ixreza.wallpaper.presentation.presenter.feed;

import android.content.SharedPreferences;

import com.arellomobile.mvp.InjectViewState;
import com.ixreza.api.model.ApiLang;
import com.ixreza.api.model.ApiSort;
import com.ixreza.wallpaper.callback.ImagesCallback;
import com.ixreza.wallpaper.model.FeedType;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.presentation.view.FeedView;
import com.ixreza.wallpaper.repository.ImageRepository;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;
import com.ixreza.wallpaper.util.DataFetcherUtil;
import com.ixreza.wallpaper.util.FeedTabsUtil;

import java.util.List;

@InjectViewState
public class CategoryFeedPresenter extends BaseFeedPresenter<FeedView> {

    private ImageRepository mImageRepository;
    /**
     * Latest fetch callback; each loadItems call replaces it and onDestroy drops it.
     */
    private ImagesCallback mImagesCallback;

    public CategoryFeedPresenter(SharedPreferences preferences) {
        super(preferences);
    }

    public CategoryFeedPresenter(SharedPreferences preferences, int pageLimit) {
        super(preferences, pageLimit);
    }

    @Override
    protected void initRepository() {
        super.initRepository();
        // Runs during the base constructor, so this field must keep having no initializer.
        mImageRepository = ImageRepository.newInstance(getRealm());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mImagesCallback = null;
    }

    public void loadItems(int categoryId, ApiSort apiSort, int offset, ApiLang apiLang) {
        // Category id and sort are passed through so results are filed under this category and
        // sort.
        mImagesCallback = new ImagesFetchCallback(getRealm(), FeedType.CATEGORY, categoryId, apiSort, null, offset) {
            @Override
            public void onNotFound() {
                // An empty first page is reported as a load error with a null cause instead of the
                // not-found view.
                getViewState().onLoadError(null);
            }
        };
        DataFetcherUtil.fetchCategoryImages(getRealm(), categoryId, apiSort, getPageLimit(), offset, apiLang, getPreferences(), mImagesCallback);
    }

    public void clearFeed(int categoryId, ApiSort apiSort, TransactionCallback callback) {
        mImageRepository.clearCategoryFeed(categoryId, apiSort, callback);
    }

    public void clearFeedAndCategories(int categoryId, ApiSort apiSort, TransactionCallback callback) {
        mImageRepository.clearCategoryFeedAndCategories(categoryId, apiSort, callback);
    }

    public List<Image> getItems(int categoryId, ApiSort apiSort) {
        return mImageRepository.getCategoryItems(categoryId, apiSort);
    }

    /**
     * True when the sort mapped from the saved tab equals apiSort; a tab mapping to a different
     * sort gives false.
     */
    public boolean isCurrentTab(ApiSort apiSort) {
        FeedTabsUtil.Tab tab = getPreferences().getFeedTab();
        return apiSort.equals(FeedTabsUtil.getSortByTab(tab));
    }

    /**
     * Calling this before a current first-page fetch stores a new date keeps the earlier request
     * time in the previous slot.
     */
    public void updatePreviousRequestTime() {
        getPreferences().setPreviousRequestTime(getPreferences().getLastRequestTime());
    }

}
