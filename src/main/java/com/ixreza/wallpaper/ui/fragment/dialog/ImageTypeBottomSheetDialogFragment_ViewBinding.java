/*
 * ButterKnife binding for ImageTypeBottomSheetDialogFragment. The constructor looks up the
 * required RecyclerView in the inflated view and assigns it to the fragment, and unbind sets it
 * back to null. Unbinding works once only: the first call clears the target reference, so a second
 * call throws IllegalStateException.
 */
package com.ixreza.wallpaper.ui.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixreza.wallpaper.R;

public class ImageTypeBottomSheetDialogFragment_ViewBinding implements Unbinder {
    private ImageTypeBottomSheetDialogFragment target;

    @UiThread
    public ImageTypeBottomSheetDialogFragment_ViewBinding(ImageTypeBottomSheetDialogFragment target, View source) {
        this.target = target;

        // Throws if the inflated layout has no bottom_sheet_list view, or if that view is not a
        // RecyclerView.
        target.mBottomSheetList = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_list, "field 'mBottomSheetList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageTypeBottomSheetDialogFragment target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBottomSheetList = null;
    }
}
