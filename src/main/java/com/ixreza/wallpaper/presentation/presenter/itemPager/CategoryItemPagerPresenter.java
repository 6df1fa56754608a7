/*
 * Loads one page of a category's images. loadItems shows loading and builds a PagerImagesCallback
 * tagged with the category, the sort and the offset. It then passes that callback to the fetcher,
 * and the callback updates the view later.
 */
package com.ixreza.wallpaper.presentation.presenter.itemPager;

import android.content.SharedPreferences;

import com.arellomobile.mvp.InjectViewState;
import com.ixreza.api.model.ApiLang;
import com.ixreza.api.model.ApiSort;
import com.ixreza.wallpaper.callback.ImagesCallback;
import com.ixreza.wallpaper.model.FeedType;
import com.ixreza.wallpaper.presentation.view.ItemPagerView;
import com.ixreza.wallpaper.util.DataFetcherUtil;

@InjectViewState
public class CategoryItemPagerPresenter extends BaseItemPagerPresenter<ItemPagerView> {

    private ImagesCallback mImagesCallback;

    public CategoryItemPagerPresenter(SharedPreferences preferences) {
        super(preferences);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the reference to the last callback when the presenter is destroyed.
        mImagesCallback = null;
    }

    public void loadItems(int categoryId, ApiSort sort, int offset, ApiLang apiLang) {
        getViewState().showLoading();

        // The search query is null, because this feed is selected only by category and sort.
        mImagesCallback = new PagerImagesCallback(getRealm(), FeedType.CATEGORY, categoryId, sort, null, offset);
        DataFetcherUtil.fetchCategoryImages(getRealm(), categoryId, sort, getPageLimit(), offset, apiLang, getPreferences(),
                mImagesCallback);
    }
}
