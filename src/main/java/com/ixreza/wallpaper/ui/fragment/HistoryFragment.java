/*
 * Supplies SimpleSearchFragment with the history screen's title, app bar and content layouts. It
 * also supplies a HistoryFeedFragment child that goes into the history container.
 */
package com.ixreza.wallpaper.ui.fragment;

import android.support.v4.app.Fragment;

import butterknife.BindString;

import com.ixreza.wallpaper.R;
import com.ixreza.wallpaper.ui.fragment.feed.HistoryFeedFragment;

public class HistoryFragment extends SimpleSearchFragment {

  @BindString(R.string.navigation_item_history)
  String mTitle;

  public static HistoryFragment newInstance() {
    return new HistoryFragment();
  }

  @Override
  protected String getTitle() {
    return mTitle;
  }

  @Override
  protected Fragment createChildFragment() {
    return HistoryFeedFragment.newInstance();
  }

  @Override
  protected String getChildFragmentTag() {
    // The feed class name gives a fixed tag that stays the same across recreation, so the child
    // can be found again by tag.
    return HistoryFeedFragment.class.getName();
  }

  @Override
  protected int getChildFragmentContainerIdRes() {
    return R.id.history_feed_fragment_container;
  }

  @Override
  protected int getAppBarLayoutRes() {
    return R.layout.app_bar_history;
  }

  @Override
  protected int getContentLayoutRes() {
    return R.layout.content_history;
  }
}
