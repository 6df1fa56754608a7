/*
 * Stand-in for Realm's DynamicRealm (io.realm, not served for the JVM): what a migration is given,
 * giving access to the store's schema.
 */
package io.realm;

public class DynamicRealm {
    private final RealmStore mStore;

    DynamicRealm(RealmStore store) {
        mStore = store;
    }

    public RealmSchema getSchema() {
        return mStore.schema;
    }
}
