/*
 * Looks up RateDialogFragment's body TextView in the given view and reads four strings from that
 * view's resources, all at construction. unbind() later nulls only the TextView field, once.
 */
package com.ixreza.wallpaper.ui.fragment.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixreza.wallpaper.R;

/**
 * Binds the body TextView and the dialog's title, message and button strings. Unbind clears only
 * the view.
 */
public class RateDialogFragment_ViewBinding implements Unbinder {
  private RateDialogFragment target;

  @UiThread
  public RateDialogFragment_ViewBinding(RateDialogFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when the id is missing or the view is not a
    // TextView.
    target.mBodyTextView = Utils.findRequiredViewAsType(source, R.id.body_text_view, "field 'mBodyTextView'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Read from the source view's context, so the texts follow that context's locale.
    target.mTitle = res.getString(R.string.rate_dialog_title);
    target.mMessage = res.getString(R.string.rate_dialog_message);
    target.mOk = res.getString(R.string.rate_dialog_ok);
    target.mNo = res.getString(R.string.rate_dialog_no);
  }

  @Override
  @CallSuper
  public void unbind() {
    RateDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeated unbind() finds target null and throws.
    this.target = null;

    target.mBodyTextView = null;
  }
}
