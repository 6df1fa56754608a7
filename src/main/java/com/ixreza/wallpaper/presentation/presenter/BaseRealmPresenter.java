/*
 * Adds a lazily opened Realm to BasePresenter. getRealm opens one through RealmUtil on first use
 * or after it was closed, and onDestroy closes it, so subclasses share one instance for the
 * presenter's lifetime.
 */
package com.ixreza.wallpaper.presentation.presenter;

import android.content.SharedPreferences;

import com.ixreza.wallpaper.presentation.view.RealmView;
import com.ixreza.wallpaper.repository.BaseRepository;
import com.ixreza.wallpaper.util.RealmUtil;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

public abstract class BaseRealmPresenter<T extends RealmView> extends BasePresenter<T> {

    private Realm mRealm;

    public BaseRealmPresenter() {
        super();
    }

    public BaseRealmPresenter(SharedPreferences pref) {
        super(pref);
    }

    public static <E extends RealmObject> boolean isValidObject(E object) {
        return BaseRepository.isValidObject(object);
    }

    public static <E extends RealmObject> boolean isValidList(RealmResults<E> results) {
        return BaseRepository.isValidList(results);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeRealm();
    }

    public Realm getRealm() {
        // A closed instance is replaced rather than returned, so a call made after a close still
        // gets an open Realm.
        if(mRealm == null || mRealm.isClosed()) { mRealm = RealmUtil.getRealm(); }
        return mRealm;
    }

    private void closeRealm() {
        // Skips the close when no Realm was ever opened or it is already closed.
        if(mRealm != null && !mRealm.isClosed()) { RealmUtil.closeRealm(mRealm); }
    }

}
