package com.ixreza.wallpaper.ui.glide.listener;

import android.util.Log;

import com.bumptech.glide.request.RequestListener;

/**
 * A class for loading requests of a Glide with a logger.
 *
 */
abstract class LoggableImageRequestListener<T> implements RequestListener<String, T> {

    /**
     * getSimpleName is taken from this base class, so every subclass logs under the same tag.
     */
    private static final String TAG = LoggableImageRequestListener.class.getSimpleName();

    /**
     * The model is the requested URL string; it is logged with the exception's stack trace.
     */
    void writeError(Exception e, String model) {
        String errorString = String.format("Image load Failure!\nURL: %s", model);
        Log.e(TAG, errorString, e);
    }
}
