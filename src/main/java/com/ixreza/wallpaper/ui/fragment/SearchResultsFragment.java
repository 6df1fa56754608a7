/*
 * Shows search results for one query, held in mQuery and filled from the arguments or the saved
 * state. Each resume, and each submitted query, shows the search box open with the current query
 * and takes focus off the field. A new query does not open another results screen. It replaces the
 * child feed in place, unless the existing feed already has that same query. Back presses are
 * declined here; the search view's own back button calls onBackClick.
 */
package com.ixreza.wallpaper.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindString;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.ixreza.wallpaper.R;
import com.ixreza.wallpaper.ui.fragment.feed.SearchResultsFeedFragment;

public class SearchResultsFragment extends SimpleSearchFragment implements MaterialSearchView.OnBackButtonClickListener {

    private static final String KEY_QUERY = "query";

    private static final String ARG_QUERY = "query";

    @BindString(R.string.search_title)
    String mTitle;

    /**
     * Starts empty. Both Bundle reads fall back to an empty string when the key is missing or
     * holds null.
     */
    private String mQuery = "";

    public static SearchResultsFragment newInstance(String query) {
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        SearchResultsFragment fragment = new SearchResultsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Routes the search view's back arrow to onBackClick, since onBack below declines back
        // presses.
        getSearchView().setOnBackButtonClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // SearchFragment closes the search in onStop, so each return reopens it showing the
        // current query.
        performNewSearch();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_QUERY, mQuery);
    }

    @Override
    public boolean onBack() {
        // Returning false lets the press pass this screen instead of closing the search box first,
        // unlike SearchFragment.
        return false;
    }

    @Override
    public void onBackButtonClick() {
        onBackClick();
    }

    @Override
    protected void initArguments(@Nullable Bundle arguments) {
        super.initArguments(arguments);
        if (arguments != null) {
            mQuery = arguments.getString(ARG_QUERY, "");
        }
    }

    @Override
    protected void initSavedInstanceState(@Nullable Bundle savedInstanceState) {
        super.initSavedInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mQuery = savedInstanceState.getString(KEY_QUERY, "");
        }
    }

    @Override
    protected void search(String query) {
        // The query is stored before initChildFragment, because createChildFragment builds the
        // feed from mQuery.
        mQuery = query;
        initChildFragment();
    }

    @Override
    protected String getTitle() {
        return mTitle;
    }

    @Override
    protected Fragment createChildFragment() {
        return SearchResultsFeedFragment.newInstance(mQuery);
    }

    @Override
    protected String getChildFragmentTag() {
        return SearchResultsFeedFragment.class.getName();
    }

    @Override
    protected int getChildFragmentContainerIdRes() {
        return R.id.search_results_feed_fragment_container;
    }

    @Override
    protected int getAppBarLayoutRes() {
        return R.layout.app_bar_search_results;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.content_search_results;
    }

    @Override
    protected void performNewSearch() {
        // showSearch(false) opens the box without animation. setQuery with false fills the text
        // without submitting it again, and clearFocus takes focus off the text field.
        getSearchView().showSearch(false);
        getSearchView().setQuery(mQuery, false);
        getSearchView().clearFocus();
    }

    @Override
    protected void initChildFragment() {
        FragmentManager manager = getChildFragmentManager();

        Fragment fragment = manager.findFragmentByTag(getChildFragmentTag());

        // Example: if the feed holds "cats" and mQuery is "cats", nothing changes. If mQuery is
        // "dogs", the feed is replaced. With no feed yet, one is added.
        if (fragment != null && fragment instanceof SearchResultsFeedFragment) {
            SearchResultsFeedFragment feedFragment = (SearchResultsFeedFragment) fragment;
            if (mQuery != null && mQuery.equals(feedFragment.getQuery())) {
                return;
            }
        }

        // replace removes whatever sits in the container before adding the new feed under the
        // fixed tag, so the next lookup by tag finds only the newest feed.
        manager.beginTransaction().replace(getChildFragmentContainerIdRes(), createChildFragment(), getChildFragmentTag()).commit();
    }
}
