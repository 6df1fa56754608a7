/*
 * Provides a generic Realm-backed repository for one RealmObject class. It holds the Realm, the
 * entity class and a primary key column name, which defaults to "id". Every lookup starts from
 * getQuery(), a where() on that class, so subclasses filter or sort from there. The static helpers
 * give null-tolerant validity checks and error logging for transaction callbacks.
 */
package com.ixreza.wallpaper.repository;

import android.support.annotation.Nullable;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

public class BaseRepository<T extends RealmObject> {
    public static final String TAG = BaseRepository.class.getSimpleName();

    private Realm mRealm;
    private Class<T> mCls;
    private String mPrimaryKeyColumnName;

    public BaseRepository(Realm realm, Class<T> cls, String primaryKeyColumnName) {
        mRealm = realm;
        mCls = cls;
        mPrimaryKeyColumnName = primaryKeyColumnName;
    }

    public BaseRepository(Realm realm, Class<T> cls) {
        // Defaults the key column to "id"; findById and getAllItems both rely on this column.
        this(realm, cls, "id");
    }

    /**
     * Null errors are ignored, so this can be passed wherever a possibly-null error is reported.
     */
    public static void writeError(Throwable error) {
        if (error != null) {
            Log.e(TAG, "DB error!", error);
        }
    }

    public static <E extends RealmObject> boolean isValidObject(E object) {
        return (object != null && object.isValid());
    }

    public static <E extends RealmObject> boolean isValidList(RealmResults<E> list) {
        return (list != null && list.isValid());
    }

    public Realm getRealm() {
        return mRealm;
    }

    public void setRealm(Realm realm) {
        mRealm = realm;
    }

    public Class<T> getCls() {
        return mCls;
    }

    public boolean isValid(T object) {
        return isValidObject(object);
    }

    public boolean isValid(RealmResults<T> list) {
        return isValidList(list);
    }

    public String getPrimaryKeyColumnName() {
        return mPrimaryKeyColumnName;
    }

    public void setPrimaryKeyColumnName(String primaryKeyColumnName) {
        mPrimaryKeyColumnName = primaryKeyColumnName;
    }

    /**
     * Realm only allows delete inside a write transaction, so the caller must already have one
     * open on mRealm.
     */
    public void clear() {
        mRealm.delete(mCls);
    }

    @Nullable
    public T findById(int id) {
        // Compares the key column with an int; returns null when no row matches.
        return getQuery().equalTo(mPrimaryKeyColumnName, id).findFirst();
    }

    public long getCount() {
        return getQuery().count();
    }

    public RealmQuery<T> getQuery() {
        return mRealm.where(mCls);
    }

    public RealmResults<T> getAllItems() {
        // Returns live results ordered by the key column, ascending.
        return getQuery().findAllSorted(mPrimaryKeyColumnName, Sort.ASCENDING);
    }
}
