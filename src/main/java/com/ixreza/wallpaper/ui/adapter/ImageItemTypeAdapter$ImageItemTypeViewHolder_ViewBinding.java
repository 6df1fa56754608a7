/*
 * Binds an ImageItemTypeAdapter.ImageItemTypeViewHolder to its row: the constructor fills the
 * icon, title and description fields from required views and sends clicks on the whole row layout
 * to onClick. unbind nulls those fields, detaches the listener and may run only once; a second
 * call throws IllegalStateException.
 */
package com.ixreza.wallpaper.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreza.wallpaper.R;

public class ImageItemTypeAdapter$ImageItemTypeViewHolder_ViewBinding implements Unbinder {
  private ImageItemTypeAdapter.ImageItemTypeViewHolder target;

  private View imageTypeItemLayout;

  @UiThread
  public ImageItemTypeAdapter$ImageItemTypeViewHolder_ViewBinding(
      final ImageItemTypeAdapter.ImageItemTypeViewHolder target, View source) {
    this.target = target;

    View view;
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.image_type_item_icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.image_type_item_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.image_type_item_description, "field 'mDescription'", TextView.class);
    // The row layout is looked up only to attach the click listener; it is not stored on the
    // holder, so it is kept here for unbind to detach.
    view = Utils.findRequiredView(source, R.id.image_type_item_layout, "method 'onClick'");
    imageTypeItemLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageItemTypeAdapter.ImageItemTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a second unbind fails at the null check above.
    this.target = null;

    target.mIcon = null;
    target.mTitle = null;
    target.mDescription = null;

    imageTypeItemLayout.setOnClickListener(null);
    imageTypeItemLayout = null;
  }
}
