/*
 * Stand-in for Realm's RealmObject (io.realm, not served for the JVM), the base class of the models.
 * A managed object is the stored instance itself, shared by every Realm of its store; an unmanaged
 * one (made by the app or by copyFromRealm) has no store.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {
    /**
     * The store holding this instance, or null while it is unmanaged.
     */
    transient RealmStore store;
    transient boolean deleted;

    /**
     * False once the row is deleted; an unmanaged object is always valid.
     */
    public boolean isValid() {
        return !deleted;
    }

    public void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object is not managed by Realm, so it cannot be removed.");
        }
        store.delete(this);
    }
}
