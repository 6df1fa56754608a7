/*
 * Looks up NetworkDialogFragment's body TextView in the given view and reads four strings from
 * that view's resources, all at construction. unbind() later nulls only the TextView field, once.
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
 * Binds the body TextView and the dialog's title, message and settings button strings. Unbind
 * clears only the view.
 */
public class NetworkDialogFragment_ViewBinding implements Unbinder {
  private NetworkDialogFragment target;

  @UiThread
  public NetworkDialogFragment_ViewBinding(NetworkDialogFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when the id is missing or the view is not a
    // TextView.
    target.mBodyTextView = Utils.findRequiredViewAsType(source, R.id.body_text_view, "field 'mBodyTextView'", TextView.class);

    // The strings come from the source view's context, so they follow its configuration, such as
    // its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mTitle = res.getString(R.string.network_not_connected_title);
    target.mMessage = res.getString(R.string.network_not_connected_message);
    target.mWifiSettings = res.getString(R.string.settings_wifi_network);
    target.mMobileSettings = res.getString(R.string.settings_mobile_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind() finds target null and throws instead of repeating.
    this.target = null;

    target.mBodyTextView = null;
  }
}
