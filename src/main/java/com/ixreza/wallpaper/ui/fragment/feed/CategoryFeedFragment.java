/*
 * Shows the feed for one category in one sort order, both taken from the fragment arguments or
 * restored from saved state. Pages load through the presenter in the device language, and a click
 * opens the category item pager. For the date sort, a refresh also clears the category counters,
 * and a reload asks the host to refresh its navigation menu. The host has to implement
 * NavigationCallbacks as well as the base class's counter callbacks.
 */
package com.ixreza.wallpaper.ui.fragment.feed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.ixreza.api.model.ApiLang;
import com.ixreza.api.model.ApiSort;
import com.ixreza.api.network.ApiService;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.presentation.presenter.feed.BaseFeedPresenter;
import com.ixreza.wallpaper.presentation.presenter.feed.CategoryFeedPresenter;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;
import com.ixreza.wallpaper.util.AppUtil;

import java.util.List;

public class CategoryFeedFragment extends BaseFeedFragment {
    /**
     * CategoryFeedFragment argument sort.
     * valueType={@link ApiSort}
     */
    private static final String ARG_FEED_SORT = "feed_sort";
    /**
     * Arguments and saved state use separate key pairs for the same two values.
     */
    private static final String ARG_FEED_CATEGORY_ID = "feed_category_id";
    private final static String KEY_SORT = "sort";
    private final static String KEY_CATEGORY_ID = "category_id";
    private ApiSort mSort;
    private int mCategoryId;
    private NavigationCallbacks mNavigationCallbacks;
    /**
     * Filled in by the MVP library, which gets the instance from provideFeedPresenter.
     */
    @InjectPresenter
    CategoryFeedPresenter mFeedPresenter;

    /**
     * Builds the arguments that initArguments reads back.
     */
    public static CategoryFeedFragment newInstance(int categoryId, ApiSort sort) {
        Bundle args = getBaseArgs();
        args.putSerializable(ARG_FEED_SORT, sort);
        args.putInt(ARG_FEED_CATEGORY_ID, categoryId);
        CategoryFeedFragment fragment = new CategoryFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @ProvidePresenter
    CategoryFeedPresenter provideFeedPresenter() {
        // Gives the presenter the fragment's shared preferences.
        return new CategoryFeedPresenter(getSharedPreferences());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement NavigationCallbacks; any other host fails at once.
        if (context instanceof NavigationCallbacks) {
            mNavigationCallbacks = (NavigationCallbacks) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement CategoryFeedFragment.NavigationCallbacks");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mNavigationCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the two values that initSavedInstanceState restores.
        outState.putSerializable(KEY_SORT, mSort);
        outState.putInt(KEY_CATEGORY_ID, mCategoryId);
    }

    @Override
    public void processRequest(int offset) {
        // Ignores requests while the fragment is not added, because the language lookup needs a
        // context.
        if (isAdded()) {
            ApiLang currentLang = AppUtil.getLang(getContext());
            mFeedPresenter.loadItems(mCategoryId, mSort, offset, currentLang);
        }
    }

    @Override
    protected BaseFeedPresenter getFeedPresenter() {
        return mFeedPresenter;
    }

    @Override
    protected boolean isCurrent() {
        // The presenter decides from the sort whether this feed is the current tab.
        return mFeedPresenter.isCurrentTab(mSort);
    }

    @Override
    protected List<Image> getItems() {
        return mFeedPresenter.getItems(mCategoryId, mSort);
    }

    @Override
    protected int getNotFoundViewRes() {
        // 0 is returned as the not-found layout.
        return 0;
    }

    @Override
    protected void openItemPagerFragment(Image image) {
        // Passes the clicked image's index in the source list (-1 if it is absent), the total
        // count and the page limit; the pager's result comes back to onActivityResult under this
        // request code.
        getNavigator().openCategoryItemPagerFragment(this,
            getRequestItemPager(),
            mCategoryId,
            mSort,
            getItemsTotalCount(),
            getImages().indexOf(image),
            getPageLimit());
    }

    @Override
    protected void clearData(TransactionCallback repositoryCallback) {
        // A null sort is not equal to DATE, so it takes the plain clearFeed path.
        if (ApiSort.DATE.equals(mSort)) {
            // also clear categories counters for the date-sorted feed
            mFeedPresenter.clearFeedAndCategories(mCategoryId, mSort, repositoryCallback);
        } else {
            mFeedPresenter.clearFeed(mCategoryId, mSort, repositoryCallback);
        }
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        // remember the request time
        mFeedPresenter.updatePreviousRequestTime();

        // Only the date sort with an attached host refreshes the menu, since mNavigationCallbacks
        // is null after onDetach.
        if (ApiSort.DATE.equals(mSort) && mNavigationCallbacks != null) {
            // refresh categories in the navigation menu
            mNavigationCallbacks.refreshNavigationMenu();
        }
    }

    @Override
    protected void initArguments(@Nullable Bundle arguments) {
        super.initArguments(arguments);
        if (arguments != null) {
            // A missing category id falls back to ApiService.CATEGORY_ID_ALL, and a missing sort
            // becomes null.
            mCategoryId = arguments.getInt(ARG_FEED_CATEGORY_ID, ApiService.CATEGORY_ID_ALL);
            mSort = (ApiSort) arguments.getSerializable(ARG_FEED_SORT);
        }
    }

    @Override
    protected void initSavedInstanceState(@Nullable Bundle savedInstanceState) {
        super.initSavedInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Same defaults as initArguments: CATEGORY_ID_ALL for the id and null for the sort.
            mCategoryId = savedInstanceState.getInt(KEY_CATEGORY_ID, ApiService.CATEGORY_ID_ALL);
            mSort = (ApiSort) savedInstanceState.getSerializable(KEY_SORT);
        }
    }

    /**
     * Implemented by the host and called after a reload of the date-sorted feed.
     */
    public interface NavigationCallbacks {
        void refreshNavigationMenu();
    }
}
