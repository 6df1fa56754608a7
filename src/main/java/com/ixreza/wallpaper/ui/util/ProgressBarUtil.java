/*
 * Tints an indeterminate ProgressBar with the app's accent color.
 */
package com.ixreza.wallpaper.ui.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.widget.ProgressBar;

import com.ixreza.wallpaper.R;

public class ProgressBarUtil {
    private ProgressBarUtil() {}

    public static void setProgressBarColored(Context context, ProgressBar pbLoading) {
        int col = ContextCompat.getColor(context, R.color.accent);
        // MULTIPLY blends the accent color with the drawable's own pixels rather than replacing
        // them, so its transparent areas stay transparent.
        pbLoading.getIndeterminateDrawable().setColorFilter(col, PorterDuff.Mode.MULTIPLY);
    }
}
