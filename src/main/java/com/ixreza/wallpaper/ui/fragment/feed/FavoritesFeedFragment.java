/*
 * Shows the user's stored favorite images as a paged feed on top of BaseFeedFragment.
 * provideFeedPresenter builds the presenter from shared preferences, and the binder attaches it to
 * mFeedPresenter; every data method here delegates to it. loadData clears the feed and requests
 * the list again when no adapter exists yet, or when favorites exist and differ from the adapter's
 * source items. processListRequest lets a page request through only while the fragment is attached
 * and favorites exist.
 */
package com.ixreza.wallpaper.ui.fragment.feed;

import android.os.Bundle;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.ixreza.api.model.ApiLang;
import com.ixreza.wallpaper.R;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.presentation.presenter.feed.BaseFeedPresenter;
import com.ixreza.wallpaper.presentation.presenter.feed.FavoritesFeedPresenter;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;
import com.ixreza.wallpaper.util.AppUtil;

import java.util.List;

public class FavoritesFeedFragment extends BaseFeedFragment {
    @InjectPresenter
    FavoritesFeedPresenter mFeedPresenter;

    /**
     * Carries only the base arguments; nothing favorites-specific is passed in.
     */
    public static FavoritesFeedFragment newInstance() {
        Bundle args = getBaseArgs();

        FavoritesFeedFragment fragment = new FavoritesFeedFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @ProvidePresenter
    FavoritesFeedPresenter provideFeedPresenter() {
        // Called by the MVP library through the binder whenever it needs a presenter instance.
        return new FavoritesFeedPresenter(getSharedPreferences());
    }

    @Override
    protected BaseFeedPresenter getFeedPresenter() {
        return mFeedPresenter;
    }

    @Override
    public void processRequest(int offset) {
        // The presenter receives the page offset together with the app language taken from the
        // context.
        ApiLang lang = AppUtil.getLang(getContext());
        mFeedPresenter.loadItems(offset, lang);
    }

    @Override
    protected void loadData() {
        // Reload on first load, or when the stored favorites differ from the shown ones
        if (getFeedImageAdapter() == null
            || (mFeedPresenter.checkFavoritesExists()
            && mFeedPresenter.isSourceItemsChanged(getFeedImageAdapter().getSourceItems()))) {

            // The list is requested only in onSuccess, after the clear has finished; a failed
            // clear is reported through onLoadError and no request is sent.
            clearData(new TransactionCallback() {
                @Override
                public void onSuccess() {
                    processListRequest();
                }

                @Override
                public void onError(Throwable t) {
                    onLoadError(t);
                }
            });
        }
    }

    @Override
    protected void processListRequest(int offset) {
        // When no favorites exist, no request is made and the base request logic is skipped
        // entirely.
        if (isAdded() && mFeedPresenter.checkFavoritesExists()) {
            super.processListRequest(offset);
        }
    }

    @Override
    protected List<Image> getItems() {
        return mFeedPresenter.getItems();
    }

    @Override
    protected int getNotFoundViewRes() {
        return R.layout.fragment_favorites_feed_not_found;
    }

    @Override
    protected void openItemPagerFragment(Image image) {
        // The position comes from indexOf, which yields -1 when the image is not in getImages().
        getNavigator().openFavoritesItemPagerFragment(
            this,
            getRequestItemPager(),
            getItemsTotalCount(),
            getImages().indexOf(image),
            getPageLimit()
        );
    }

    @Override
    protected void clearData(TransactionCallback repositoryCallback) {
        // The presenter clears the stored feed and reports the outcome to the given callback.
        mFeedPresenter.clearFeed(repositoryCallback);
    }
}
