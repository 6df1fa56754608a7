package com.ixreza.wallpaper.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;

/**
 * The dialog of ImageTypeBottomSheetDialogFragment: a plain bottom sheet holding the image type
 * list that the fragment sets as its content view.
 */
public class ImageTypeBottomSheetDialog extends BottomSheetDialog {

    public ImageTypeBottomSheetDialog(@NonNull Context context) {
        super(context);
    }
}
