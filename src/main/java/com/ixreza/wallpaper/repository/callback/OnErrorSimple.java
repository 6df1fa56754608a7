package com.ixreza.wallpaper.repository.callback;

import android.support.annotation.Nullable;

import com.ixreza.wallpaper.repository.BaseRepository;

import io.realm.Realm;

/**
 * {@link Realm.Transaction.OnError} instance.
 * <p>
 * A simple implementation of {@link Realm.Transaction.OnError} which writes the error
 * and then redirects to given {@link TransactionCallback} instance.
 */
public class OnErrorSimple implements Realm.Transaction.OnError {

    private TransactionCallback mCallbacks;

    public OnErrorSimple(@Nullable TransactionCallback callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public void onError(Throwable error) {
        // The error is always logged, even when no callback was given.
        BaseRepository.writeError(error);

        // The callback may be null; the error is then only logged.
        if (mCallbacks != null) {
            mCallbacks.onError(error);
        }
    }
}
