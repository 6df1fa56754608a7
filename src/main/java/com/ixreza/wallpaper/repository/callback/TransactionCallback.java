package com.ixreza.wallpaper.repository.callback;

import android.support.annotation.Nullable;

/**
 * Simple callback interface.
 * <p>
 * A simple way to get data concerning success of the transaction.
 */

public interface TransactionCallback {

    void onSuccess();

    /**
     * The error may be null.
     */
    void onError(@Nullable Throwable error);
}
