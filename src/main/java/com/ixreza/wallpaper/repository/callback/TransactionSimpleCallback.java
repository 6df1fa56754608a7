package com.ixreza.wallpaper.repository.callback;

import io.realm.Realm;

/**
 * Callback instance to be used for Realm's transactions.
 * <p>
 * This instance redirects data about successful transaction and errors to given
 * {@link TransactionCallback} instance.
 */
public class TransactionSimpleCallback implements Realm.Transaction.OnSuccess, Realm.Transaction.OnError {

    /**
     * One object serves as both the OnSuccess and the OnError argument of executeTransactionAsync.
     */
    private OnSuccessSimple mOnSuccessSimple;

    private OnErrorSimple mOnErrorSimple;

    /**
     * callbacks may be null; both delegates check for it.
     */
    public TransactionSimpleCallback(TransactionCallback callbacks) {
        mOnSuccessSimple = new OnSuccessSimple(callbacks);
        mOnErrorSimple = new OnErrorSimple(callbacks);
    }

    @Override
    public void onError(Throwable error) {
        mOnErrorSimple.onError(error);
    }

    @Override
    public void onSuccess() {
        mOnSuccessSimple.onSuccess();
    }
}
