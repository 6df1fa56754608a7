/*
 * Wires a tag row holder to its text view with id tag_item_view and routes clicks on that view to
 * the holder's onTagClick; unbind clears the field and the listener.
 */
package com.ixreza.wallpaper.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreza.wallpaper.R;

public class TagListAdapter$TagViewHolder_ViewBinding implements Unbinder {
  private TagListAdapter.TagViewHolder target;

  private View clickedView;

  @UiThread
  public TagListAdapter$TagViewHolder_ViewBinding(final TagListAdapter.TagViewHolder target,
      View source) {
    this.target = target;

    // One view serves as both the text field and the click source, so it is looked up once and
    // then cast.
    View clickedView = Utils.findRequiredView(source, R.id.tag_item_view, "field 'mItemTextView' and method 'onTagClick'");
    target.mItemTextView = Utils.castView(clickedView, R.id.tag_item_view, "field 'mItemTextView'", TextView.class);
    // Kept so that unbind can remove the listener.
    this.clickedView = clickedView;
    clickedView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TagListAdapter.TagViewHolder target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemTextView = null;

    // Removing the listener drops the view's reference to the holder.
    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
