/*
 * Stand-in for Realm's RealmMigration (io.realm, not served for the JVM). Run when a store recorded
 * at a lower schema version is opened with a configuration of a higher one.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
