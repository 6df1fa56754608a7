/*
 * Binds the progress bar field of a loading row holder to the view with id progress_bar_feed
 * inside the row view, and clears that field again on unbind.
 */
package com.ixreza.wallpaper.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixreza.wallpaper.R;

public class LoadingListAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private LoadingListAdapter.LoadingViewHolder target;

  @UiThread
  public LoadingListAdapter$LoadingViewHolder_ViewBinding(LoadingListAdapter.LoadingViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row view has no view with that id, or if that view is not a ProgressBar.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_feed, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingListAdapter.LoadingViewHolder target = this.target;
    // A second unbind throws, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
  }
}
