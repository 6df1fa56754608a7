package com.ixreza.wallpaper.repository.callback;

import android.support.annotation.Nullable;

import io.realm.Realm;

/**
 * {@link Realm.Transaction.OnSuccess} instance.
 * <p>
 * A simple implementation of {@link Realm.Transaction.OnSuccess} which redirects on success
 * to given {@link TransactionCallback} instance.
 */

public class OnSuccessSimple implements Realm.Transaction.OnSuccess {

    private TransactionCallback mCallbacks;

    public OnSuccessSimple(@Nullable TransactionCallback callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public void onSuccess() {
        // The callback may be null; success is then ignored.
        if (mCallbacks != null) {
            mCallbacks.onSuccess();
        }
    }
}
