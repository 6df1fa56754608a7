/*
 * Shows search results for one query string as a paged feed on top of BaseFeedFragment.
 * newInstance puts the query into the arguments, and initArguments copies it into mQuery.
 * onSaveInstanceState saves it under the same key, and initSavedInstanceState reads it back.
 * mQuery is then passed to the presenter for loading, reading items and clearing, and to the
 * navigator when opening the pager. provideFeedPresenter builds the presenter from shared
 * preferences, and the binder attaches it to mFeedPresenter.
 */
package com.ixreza.wallpaper.ui.fragment.feed;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.ixreza.api.model.ApiLang;
import com.ixreza.wallpaper.R;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.presentation.presenter.feed.BaseFeedPresenter;
import com.ixreza.wallpaper.presentation.presenter.feed.SearchResultsFeedPresenter;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;
import com.ixreza.wallpaper.util.AppUtil;

import java.util.List;

public class SearchResultsFeedFragment extends BaseFeedFragment {
    private static final String KEY_QUERY = "query";
    /**
     * Both keys are the same string, so arguments and saved state store the query under one name.
     */
    private static final String ARG_QUERY = KEY_QUERY;
    @InjectPresenter
    SearchResultsFeedPresenter mFeedPresenter;
    private String mQuery;

    public static SearchResultsFeedFragment newInstance(String query) {
        Bundle args = getBaseArgs();
        // initArguments reads this back with an empty-string fallback, so a null query ends up as
        // "".
        args.putString(ARG_QUERY, query);

        SearchResultsFeedFragment fragment = new SearchResultsFeedFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @ProvidePresenter
    SearchResultsFeedPresenter provideFeedPresenter() {
        return new SearchResultsFeedPresenter(getSharedPreferences());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current query so a recreated fragment can restore it in
        // initSavedInstanceState.
        outState.putString(KEY_QUERY, mQuery);
    }

    @Override
    public void processRequest(int offset) {
        // Requests are sent only while the fragment is attached; otherwise the call does nothing.
        if (isAdded()) {
            ApiLang lang = AppUtil.getLang(getContext());
            mFeedPresenter.loadItems(mQuery, offset, lang);
        }
    }

    @Override
    protected BaseFeedPresenter getFeedPresenter() {
        return mFeedPresenter;
    }

    @Override
    protected List<Image> getItems() {
        // Items are looked up for the current query.
        return mFeedPresenter.getItems(mQuery);
    }

    @Override
    protected int getNotFoundViewRes() {
        return R.layout.fragment_search_results_feed_not_found;
    }

    @Override
    protected void openItemPagerFragment(Image image) {
        getNavigator().openSearchResultsItemPagerFragment(
            this,
            getRequestItemPager(),
            mQuery,
            getItemsTotalCount(),
            getImages().indexOf(image),
            getPageLimit()
        );
    }

    @Override
    protected void clearData(TransactionCallback repositoryCallback) {
        // Only the feed stored for the current query is cleared.
        mFeedPresenter.clearFeed(mQuery, repositoryCallback);
    }

    @Override
    protected void initArguments(@Nullable Bundle arguments) {
        super.initArguments(arguments);

        if (arguments != null) {
            // A missing key or a null value both give an empty string, so mQuery is set whenever
            // arguments exist.
            mQuery = arguments.getString(ARG_QUERY, "");
        }
    }

    @Override
    protected void initSavedInstanceState(@Nullable Bundle savedInstanceState) {
        super.initSavedInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // A saved query is read with the same empty-string fallback as the arguments.
            mQuery = savedInstanceState.getString(KEY_QUERY, "");
        }
    }

    /**
     * May return null if neither arguments nor saved state were provided.
     */
    public String getQuery() {
        return mQuery;
    }
}
