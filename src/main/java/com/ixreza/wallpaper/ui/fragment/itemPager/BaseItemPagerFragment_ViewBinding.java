/*
 * Connects BaseItemPagerFragment's view fields to the inflated layout through Butter Knife and
 * routes the download and set buttons to downloadItem and setItem. The constructor does all
 * lookups at once and requires each view to be present with the expected type. unbind reverses
 * this: it clears the fields and click listeners and may be called only once per binding.
 */
package com.ixreza.wallpaper.ui.fragment.itemPager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreza.wallpaper.R;

public class BaseItemPagerFragment_ViewBinding implements Unbinder {
  private BaseItemPagerFragment target;

  /**
   * Both button views are kept separately so that unbind can detach their click listeners after
   * the target's fields have been cleared.
   */
  private View downloadButtonView;
  private View setButtonView;

  @UiThread
  public BaseItemPagerFragment_ViewBinding(final BaseItemPagerFragment target, View source) {
    this.target = target;

    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.item_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mItemPagerLoadingView = Utils.findRequiredViewAsType(source, R.id.item_pager_loading_view, "field 'mItemPagerLoadingView'", LinearLayout.class);
    target.mItemPagerLoadingViewProgressBar = Utils.findRequiredViewAsType(source, R.id.item_pager_loading_view_progress_bar, "field 'mItemPagerLoadingViewProgressBar'", ProgressBar.class);
    target.mItemActionsLayout = Utils.findRequiredViewAsType(source, R.id.item_actions_layout, "field 'mItemActionsLayout'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.item_download_button, "field 'mDownloadButton' and method 'downloadItem'");
    target.mDownloadButton = Utils.castView(view, R.id.item_download_button, "field 'mDownloadButton'", Button.class);
    downloadButtonView = view;
    // The debouncing listener passes clicks on to the fragment, so a quick double tap does not
    // start a download twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_set_button, "field 'mSetButton' and method 'setItem'");
    target.mSetButton = Utils.castView(view, R.id.item_set_button, "field 'mSetButton'", Button.class);
    setButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setItem();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseItemPagerFragment target = this.target;
    // A second unbind finds the target already cleared and fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoordinatorLayout = null;
    target.mViewPager = null;
    target.mItemPagerLoadingView = null;
    target.mItemPagerLoadingViewProgressBar = null;
    target.mItemActionsLayout = null;
    target.mDownloadButton = null;
    target.mSetButton = null;

    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
    setButtonView.setOnClickListener(null);
    setButtonView = null;
  }
}
