/*
 * Connects ItemFragment's image, loading and download views and its message strings to an inflated
 * layout. The constructor finds each required view by id and stores it on the fragment. It gives
 * the image view a click handler that forwards to onImageClick, then loads ten strings from
 * resources through the root view's context. unbind nulls the five view fields, detaches the click
 * handler and drops the binding's own references.
 */
package com.ixreza.wallpaper.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreza.wallpaper.R;

public class ItemFragment_ViewBinding implements Unbinder {
  private ItemFragment target;

  /**
   * Held separately so unbind can still reach the image view to remove its listener after the
   * fragment's field has been nulled.
   */
  private View itemImageView;

  @UiThread
  public ItemFragment_ViewBinding(final ItemFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a missing view reports both
    // places that need it.
    view = Utils.findRequiredView(source, R.id.item_image_view, "field 'mItemImageView' and method 'onImageClick'");
    target.mItemImageView = Utils.castView(view, R.id.item_image_view, "field 'mItemImageView'", ImageView.class);
    itemImageView = view;
    // DebouncingOnClickListener drops clicks that arrive before the current click's frame is over,
    // so a fast double tap calls onImageClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    target.mItemLoadingView = Utils.findRequiredViewAsType(source, R.id.item_loading_view, "field 'mItemLoadingView'", LinearLayout.class);
    target.mItemLoadingViewProgressBar = Utils.findRequiredViewAsType(source, R.id.item_loading_view_progress_bar, "field 'mItemLoadingViewProgressBar'", ProgressBar.class);
    target.mDownloadLayout = Utils.findRequiredViewAsType(source, R.id.item_download_layout, "field 'mDownloadLayout'", RelativeLayout.class);
    target.mDownloadProgressBar = Utils.findRequiredViewAsType(source, R.id.item_download_progress_bar, "field 'mDownloadProgressBar'", ProgressBar.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.mDownloadPermissionDenied = res.getString(R.string.item_download_permission_denied);
    target.mDownloadPermissionExplanation = res.getString(R.string.item_download_permission_explanation);
    target.mDownloadPermissionGrant = res.getString(R.string.item_download_permission_grant);
    target.mDownloadAlreadyUploaded = res.getString(R.string.item_download_already_uploaded);
    target.mDownloadSuccess = res.getString(R.string.item_download_success);
    target.mDownloadFailed = res.getString(R.string.item_download_failed);
    target.mSetSuccess = res.getString(R.string.item_set_success);
    target.mSetFailed = res.getString(R.string.item_set_failed);
    target.mRemoveFromFavorites = res.getString(R.string.item_remove_from_favorites);
    target.mAddToFavorites = res.getString(R.string.item_add_to_favorites);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemFragment target = this.target;
    // The first unbind sets target to null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemImageView = null;
    target.mItemLoadingView = null;
    target.mItemLoadingViewProgressBar = null;
    target.mDownloadLayout = null;
    target.mDownloadProgressBar = null;

    // Removing the listener releases the anonymous handler, which holds a reference to the
    // fragment.
    itemImageView.setOnClickListener(null);
    itemImageView = null;
  }
}
