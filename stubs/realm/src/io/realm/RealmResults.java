/*
 * Stand-in for Realm's RealmResults (io.realm, not served for the JVM): live sorted results. They keep
 * their query and evaluate it again whenever the store has changed; their change listeners are called
 * after each commit that touched their class, until removed or until their Realm is closed.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final Realm mRealm;
    private final Class<E> mCls;
    private final RealmQuery<E> mQuery;
    private final String mSortField;
    private final Sort mSortOrder;
    private final List<RealmChangeListener<RealmResults<E>>> mListeners = new ArrayList<>();
    private List<E> mItems;
    private int mVersion;

    RealmResults(Realm realm, Class<E> cls, RealmQuery<E> query, String sortField, Sort sortOrder) {
        mRealm = realm;
        mCls = cls;
        mQuery = query;
        mSortField = sortField;
        mSortOrder = sortOrder;
    }

    /**
     * False once the Realm these results came from is closed.
     */
    public boolean isValid() {
        return mRealm == null || !mRealm.isClosed();
    }

    @Override
    public E get(int location) {
        return items().get(location);
    }

    @Override
    public int size() {
        return items().size();
    }

    public E first() {
        return get(0);
    }

    public boolean deleteAllFromRealm() {
        List<E> items = new ArrayList<>(items());
        for (E item : items) {
            ((RealmObject) item).deleteFromRealm();
        }
        return !items.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        mListeners.add(listener);
        // By identity: equal lists of other results are not these.
        if (mRealm != null && mRealm.store.observed.stream().noneMatch(results -> results == this)) {
            mRealm.store.observed.add(this);
        }
    }

    public void removeAllChangeListeners() {
        mListeners.clear();
        if (mRealm != null) {
            mRealm.store.observed.removeIf(results -> results == this);
        }
    }

    /**
     * Called after a commit; listeners removed meanwhile are not called.
     */
    void notifyListeners(List<Class<?>> touched) {
        if (isValid() && touched.contains(mCls)) {
            for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(mListeners)) {
                if (mListeners.contains(listener) && isValid()) {
                    listener.onChange(this);
                }
            }
        }
    }

    private List<E> items() {
        if (mItems == null || mRealm == null || mVersion != mRealm.store.version) {
            mItems = mQuery.find(mSortField, mSortOrder);
            mVersion = mRealm != null ? mRealm.store.version : 0;
        }
        return mItems;
    }
}
