/*
 * Loads and manages the image feed for one search query, which keys the fetch, the cached items
 * and their clearing. Unlike the other feed presenters it keeps no ImageRepository field and
 * creates a new one on each clearFeed or getItems call. onNotFound is not overridden, so an empty
 * first page shows the base not-found view.
 */
package com.ixreza.wallpaper.presentation.presenter.feed;

import android.content.SharedPreferences;

import com.arellomobile.mvp.InjectViewState;
import com.ixreza.api.model.ApiLang;
import com.ixreza.wallpaper.callback.ImagesCallback;
import com.ixreza.wallpaper.model.FeedType;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.presentation.view.FeedView;
import com.ixreza.wallpaper.repository.ImageRepository;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;
import com.ixreza.wallpaper.util.DataFetcherUtil;

import java.util.List;

@InjectViewState
public class SearchResultsFeedPresenter extends BaseFeedPresenter<FeedView> {

    /**
     * Latest fetch callback; each loadItems call replaces it and onDestroy drops it.
     */
    private ImagesCallback mImagesCallback;

    public SearchResultsFeedPresenter(SharedPreferences preferences) {
        super(preferences);
    }

    public SearchResultsFeedPresenter(SharedPreferences preferences, int pageLimit) {
        super(preferences, pageLimit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mImagesCallback = null;
    }

    public void loadItems(String query, int offset, ApiLang apiLang) {
        // The query is given to both the callback and the fetcher, so results are filed under the
        // same query that getItems and clearFeed use.
        mImagesCallback = new ImagesFetchCallback(getRealm(), FeedType.SEARCH_RESULTS, null, null, query, offset);
        DataFetcherUtil.fetchSearchImages(getRealm(), query, getPageLimit(), offset, apiLang, getPreferences(), mImagesCallback);
    }

    public void clearFeed(String query, TransactionCallback callback) {
        ImageRepository.newInstance(getRealm()).clearSearchFeed(query, callback);
    }

    public List<Image> getItems(String query) {
        return ImageRepository.newInstance(getRealm()).getSearchItems(query);
    }

}
