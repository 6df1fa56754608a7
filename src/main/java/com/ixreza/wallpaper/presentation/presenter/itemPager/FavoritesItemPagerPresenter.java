/*
 * Loads one page of favorite images. loadItems shows loading, makes a PagerImagesCallback for the
 * favorites feed at the given offset, and passes it to the fetcher together with the page limit
 * and the language.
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
public class FavoritesItemPagerPresenter extends BaseItemPagerPresenter<ItemPagerView> {

    private ImagesCallback mImagesCallback;

    public FavoritesItemPagerPresenter(SharedPreferences preferences) {
        super(preferences);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mImagesCallback = null;
    }

    public void loadItems(int offset, ApiLang apiLang) {
        getViewState().showLoading();

        // No category, sort or query applies to this feed, so all three are null.
        mImagesCallback = new PagerImagesCallback(getRealm(), FeedType.FAVORITES, null, null, null, offset);
        DataFetcherUtil.fetchFavoritesImages(getRealm(), getPageLimit(), offset, apiLang, getPreferences(),
                mImagesCallback);
    }
}
