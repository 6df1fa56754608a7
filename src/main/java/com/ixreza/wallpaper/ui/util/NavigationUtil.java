/*
 * Turns navigation requests into calls on the injected BaseActivity: each method creates a
 * fragment through its newInstance factory and passes it to the activity's openRootFragment,
 * openFragment or openAdsFragment. The exceptions are back, which pops the back stack, and
 * openMainActivity, which replaces the current activity. The item pager methods also set the
 * calling fragment as the target fragment with a request code, so the opened pager can reach its
 * caller through getTargetFragment. The activity is held for the lifetime of this object, so an
 * instance belongs to one activity.
 */
package com.ixreza.wallpaper.ui.util;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixreza.api.model.ApiSort;
import com.ixreza.wallpaper.ui.activity.BaseActivity;
import com.ixreza.wallpaper.ui.activity.MainActivity;
import com.ixreza.wallpaper.ui.fragment.AdsFragment;
import com.ixreza.wallpaper.ui.fragment.CategoryFragment;
import com.ixreza.wallpaper.ui.fragment.FavoritesFragment;
import com.ixreza.wallpaper.ui.fragment.HistoryFragment;
import com.ixreza.wallpaper.ui.fragment.SearchResultsFragment;
import com.ixreza.wallpaper.ui.fragment.WelcomeFragment;
import com.ixreza.wallpaper.ui.fragment.itemPager.CategoryItemPagerFragment;
import com.ixreza.wallpaper.ui.fragment.itemPager.FavoritesItemPagerFragment;
import com.ixreza.wallpaper.ui.fragment.itemPager.HistoryItemPagerFragment;
import com.ixreza.wallpaper.ui.fragment.itemPager.SearchResultsItemPagerFragment;

import javax.inject.Inject;

public class NavigationUtil {
    private BaseActivity mActivity;

    @Inject
    public NavigationUtil(BaseActivity activity) {
        mActivity = activity;
    }

    public void back() {
        mActivity.popBackStack();
    }

    /**
     * Finishing after startActivity removes the current activity from the task, so Back from
     * MainActivity does not return to it.
     */
    public void openMainActivity(int categoryId) {
        Intent intent = MainActivity.newIntent(mActivity, categoryId);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    /**
     * Ads fragments go through their own activity method rather than openFragment or
     * openRootFragment.
     */
    public void openAdsFragment(boolean isPrevAds) {
        mActivity.openAdsFragment(AdsFragment.newInstance(isPrevAds));
    }

    public void openWelcomeFragment() {
        mActivity.openRootFragment(WelcomeFragment.newInstance());
    }

    public void openCategoryFragment(int categoryId) {
        mActivity.openRootFragment(CategoryFragment.newInstance(categoryId));
    }

    public void openFavoritesFragment() {
        mActivity.openRootFragment(FavoritesFragment.newInstance());
    }

    public void openHistoryFragment() {
        mActivity.openRootFragment(HistoryFragment.newInstance());
    }

    /**
     * Search results are opened with openFragment rather than openRootFragment, unlike the
     * category, favorites and history lists.
     */
    public void openSearchResultsFragment(String query) {
        mActivity.openFragment(SearchResultsFragment.newInstance(query));
    }

    /**
     * Here scrollTo is the position the pager starts at, imagesCount the number of images in the
     * list being paged, and pageSize the page size of that list.
     */
    public void openCategoryItemPagerFragment(
            Fragment targetFragment,
            int requestCode,
            int categoryId,
            ApiSort apiSort,
            int imagesCount,
            int scrollTo,
            int pageSize) {
        CategoryItemPagerFragment fragment = CategoryItemPagerFragment.newInstance(
                categoryId, apiSort, imagesCount, scrollTo, pageSize);
        // The target must be set before the fragment is handed to the activity, so the pager can
        // use it from its first lifecycle callback.
        fragment.setTargetFragment(targetFragment, requestCode);
        mActivity.openFragment(fragment);
    }

    public void openFavoritesItemPagerFragment(
            Fragment targetFragment,
            int requestCode,
            int imagesCount,
            int scrollTo,
            int pageSize) {
        FavoritesItemPagerFragment fragment =
                FavoritesItemPagerFragment.newInstance(imagesCount, scrollTo, pageSize);
        fragment.setTargetFragment(targetFragment, requestCode);
        mActivity.openFragment(fragment);
    }

    public void openHistoryItemPagerFragment(
            Fragment targetFragment,
            int requestCode,
            int imagesCount,
            int scrollTo,
            int pageSize) {
        HistoryItemPagerFragment fragment =
                HistoryItemPagerFragment.newInstance(imagesCount, scrollTo, pageSize);
        fragment.setTargetFragment(targetFragment, requestCode);
        mActivity.openFragment(fragment);
    }

    public void openSearchResultsItemPagerFragment(
            Fragment targetFragment,
            int requestCode,
            String query,
            int imagesCount,
            int scrollTo,
            int pageSize) {
        SearchResultsItemPagerFragment fragment = SearchResultsItemPagerFragment.newInstance(
                query, imagesCount, scrollTo, pageSize);
        fragment.setTargetFragment(targetFragment, requestCode);
        mActivity.openFragment(fragment);
    }
}
