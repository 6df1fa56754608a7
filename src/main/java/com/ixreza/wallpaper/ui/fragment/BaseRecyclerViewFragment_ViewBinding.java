/*
 * Connects BaseRecyclerViewFragment's list fields to views in an inflated layout, and later
 * releases them. The constructor looks up five views by id in the given root view. It casts each
 * one to its expected type and stores it on the target fragment. unbind clears the same five
 * fields. The binding keeps its own reference to the target and nulls it first, so a second unbind
 * fails instead of running twice.
 */
package com.ixreza.wallpaper.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixreza.wallpaper.R;

public class BaseRecyclerViewFragment_ViewBinding implements Unbinder {
  private BaseRecyclerViewFragment target;

  @UiThread
  public BaseRecyclerViewFragment_ViewBinding(BaseRecyclerViewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has a different
    // type, so the layout must contain all five ids with these widget types.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.list_empty_view, "field 'mEmptyView'", LinearLayout.class);
    target.mEmptyViewProgressBar = Utils.findRequiredViewAsType(source, R.id.list_empty_view_progress_bar, "field 'mEmptyViewProgressBar'", ProgressBar.class);
    target.mNotFoundView = Utils.findRequiredViewAsType(source, R.id.list_not_found_view, "field 'mNotFoundView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRecyclerViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer holds the fragment once unbind has run.
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mEmptyViewProgressBar = null;
    target.mNotFoundView = null;
  }
}
