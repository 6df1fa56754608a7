/*
 * ButterKnife binding for MessageDialogFragment. The constructor finds the required body TextView
 * in the inflated view and loads the platform OK string from that view's context resources into
 * the fragment. unbind clears only the view reference and leaves the string in place. A second
 * unbind throws.
 */
package com.ixreza.wallpaper.ui.fragment.dialog;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixreza.wallpaper.R;

public class MessageDialogFragment_ViewBinding implements Unbinder {
    private MessageDialogFragment target;

    @UiThread
    public MessageDialogFragment_ViewBinding(MessageDialogFragment target, View source) {
        this.target = target;

        // Throws if body_text_view is missing from the layout or is not a TextView.
        target.mBodyTextView = Utils.findRequiredViewAsType(source, R.id.body_text_view, "field 'mBodyTextView'", TextView.class);

        Context context = source.getContext();
        // Read through the inflated view's context, so the label follows that context's locale.
        target.mOk = context.getResources().getString(android.R.string.ok);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBodyTextView = null;
    }
}
