/*
 * Supplies SimpleSearchFragment with the favorites screen's title, app bar and content layouts. It
 * also supplies a FavoritesFeedFragment child that goes into the favorites container under a fixed
 * tag.
 */
package com.ixreza.wallpaper.ui.fragment;

import android.support.v4.app.Fragment;

import butterknife.BindString;

import com.ixreza.wallpaper.R;
import com.ixreza.wallpaper.ui.fragment.feed.FavoritesFeedFragment;

public class FavoritesFragment extends SimpleSearchFragment {

    @BindString(R.string.navigation_item_favorites)
    String mTitle;

    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }

    @Override
    protected String getTitle() {
        return mTitle;
    }

    @Override
    protected Fragment createChildFragment() {
        return FavoritesFeedFragment.newInstance();
    }

    @Override
    protected String getChildFragmentTag() {
        // The feed class name gives a tag that stays the same across recreation, so the child can
        // be found again with findFragmentByTag.
        return FavoritesFeedFragment.class.getName();
    }

    @Override
    protected int getChildFragmentContainerIdRes() {
        return R.id.favorites_feed_fragment_container;
    }

    @Override
    protected int getAppBarLayoutRes() {
        return R.layout.app_bar_favorites;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.content_favorites;
    }
}
