/*
 * Adds the history title to the search fragment's view binding. After the parent binding has run,
 * mTitle is loaded from string resources through the root view's context.
 */
package com.ixreza.wallpaper.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;

import com.ixreza.wallpaper.R;

public class HistoryFragment_ViewBinding extends SearchFragment_ViewBinding {
  @UiThread
  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    super(target, source);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.mTitle = res.getString(R.string.navigation_item_history);
  }
}
