/*
 * Stand-in for Realm (io.realm, whose Android library can't run on the JVM): one instance over the
 * in-memory store of its configuration. Each getInstance gives an independent instance; closing one
 * leaves the others and their results alone. Async transactions run later on the calling thread's
 * looper, in a transaction of their own that is rolled back on any exception.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Realm {
    private static final String TAG = "Realm";

    private static RealmConfiguration sDefaultConfiguration;

    final RealmStore store;
    private final RealmConfiguration mConfiguration;
    private boolean mIsClosed;

    private Realm(RealmConfiguration configuration, RealmStore store) {
        mConfiguration = configuration;
        this.store = store;
    }

    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        sDefaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (sDefaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.setDefaultConfiguration() first.");
        }
        return getInstance(sDefaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration, RealmStore.open(configuration));
    }

    /**
     * Drops the store of the configuration, with all its data.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        return RealmStore.delete(configuration);
    }

    public RealmConfiguration getConfiguration() {
        return mConfiguration;
    }

    public RealmSchema getSchema() {
        return store.schema;
    }

    public boolean isClosed() {
        return mIsClosed;
    }

    public void close() {
        mIsClosed = true;
        store.observed.removeIf(results -> !results.isValid());
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz, store.rows(clazz));
    }

    public void insert(RealmModel object) {
        store.copyIn((RealmObject) object, false);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            insert(object);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        store.copyIn((RealmObject) object, true);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        store.deleteAll(clazz);
    }

    /**
     * A detached deep copy; fails for an unmanaged or deleted object.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return (E) RealmStore.copyOut((RealmObject) realmObject);
    }

    /**
     * Fails, copying nothing, if any of the objects is unmanaged or deleted.
     */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        for (E object : realmObjects) {
            RealmStore.checkManaged(object);
        }
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    /**
     * Posted to the calling thread's looper. After the commit the change listeners of all open
     * Realms of the store are called, then onSuccess; on an exception everything the transaction
     * did is undone and the exception goes to onError (or to the log without one).
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        new Handler(Looper.myLooper()).post(() -> {
            Realm realm = new Realm(mConfiguration, store);
            List<Class<?>> touched;
            store.beginTransaction();
            try {
                transaction.execute(realm);
                touched = store.commitTransaction();
            } catch (Throwable error) {
                store.cancelTransaction();
                realm.close();
                if (onError != null) {
                    onError.onError(error);
                } else {
                    Log.e(TAG, "Transaction failed", error);
                }
                return;
            }
            realm.close();
            for (RealmResults<?> results : new ArrayList<>(store.observed)) {
                results.notifyListeners(touched);
            }
            if (onSuccess != null) {
                onSuccess.onSuccess();
            }
        });
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
