/*
 * Loads one page of search results for a query. loadItems shows loading and builds a
 * PagerImagesCallback that carries the query and the offset. The fetcher receives the same query,
 * the page limit and the language.
 */
package com.ixreza.wallpaper.presentation.presenter.itemPager;

import android.content.SharedPreferences;

import com.arellomobile.mvp.InjectViewState;
import com.ixreza.api.model.ApiLang;
import com.ixreza.wallpaper.callback.ImagesCallback;
import com.ixreza.wallpaper.model.FeedType;
import com.ixreza.wallpaper.presentation.view.ItemPagerView;
import com.ixreza.wallpaper.util.DataFetcherUtil;

@InjectViewState
public class SearchResultsItemPagerPresenter extends BaseItemPagerPresenter<ItemPagerView> {

    private ImagesCallback mImagesCallback;

    public SearchResultsItemPagerPresenter(SharedPreferences preferences) {
        super(preferences);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mImagesCallback = null;
    }

    public void loadItems(String query, int offset, ApiLang lang) {
        getViewState().showLoading();

        // The query is stored in the callback as well as sent to the fetcher, and category and
        // sort stay null.
        mImagesCallback = new PagerImagesCallback(getRealm(), FeedType.SEARCH_RESULTS, null, null, query, offset);
        DataFetcherUtil.fetchSearchImages(getRealm(), query, getPageLimit(), offset, lang, getPreferences(),
                mImagesCallback);
    }
}
