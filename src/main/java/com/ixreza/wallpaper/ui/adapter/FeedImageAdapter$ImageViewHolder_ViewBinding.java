/*
 * Binds a FeedImageAdapter.ImageViewHolder to its inflated row: the constructor looks up three
 * required views by id, stores them in the holder's fields and routes clicks on the image view to
 * onImageClick. unbind reverses this and may run only once, because the target is cleared first
 * and a second call throws IllegalStateException.
 */
package com.ixreza.wallpaper.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreza.wallpaper.R;

public class FeedImageAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private FeedImageAdapter.ImageViewHolder target;

  private View imageItemView;

  @UiThread
  public FeedImageAdapter$ImageViewHolder_ViewBinding(
      final FeedImageAdapter.ImageViewHolder target, View source) {
    this.target = target;

    View view;
    target.mItemImageLayout = Utils.findRequiredViewAsType(source, R.id.image_item_layout, "field 'mItemImageLayout'", RelativeLayout.class);
    // One lookup serves both the image field and the click listener; the view is also kept here so
    // unbind can detach that listener later.
    view = Utils.findRequiredView(source, R.id.image_item_view, "field 'mItemImageView' and method 'onImageClick'");
    target.mItemImageView = Utils.castView(view, R.id.image_item_view, "field 'mItemImageView'", ImageView.class);
    imageItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    target.mItemNewIcon = Utils.findRequiredViewAsType(source, R.id.image_item_new_icon, "field 'mItemNewIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedImageAdapter.ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind hits the null check above instead of
    // nulling fields twice.
    this.target = null;

    target.mItemImageLayout = null;
    target.mItemImageView = null;
    target.mItemNewIcon = null;

    imageItemView.setOnClickListener(null);
    imageItemView = null;
  }
}
