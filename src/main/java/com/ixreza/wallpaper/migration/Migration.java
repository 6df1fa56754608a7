/*
 * Upgrades a Realm schema by running, in turn, the registered step for each version between the
 * old and new versions.
 */
package com.ixreza.wallpaper.migration;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

import java.util.Map;

import javax.inject.Provider;

public class Migration implements RealmMigration {

    private Map<Long, Provider<VersionMigration>> mVersionMigrations;

    public Migration(Map<Long, Provider<VersionMigration>> migrations) {
        mVersionMigrations = migrations;
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // Each step is looked up by the version it starts from. Going from 0 to 2 runs key 0 with
        // version 0, then key 1 with version 1.
        for (long version = oldVersion; version < newVersion; version++) {
            Provider<VersionMigration> provider = mVersionMigrations.get(version);
            // Versions with no registered step are skipped.
            if (provider != null) {
                VersionMigration migration = provider.get();
                migration.migrate(realm, version);
            }
        }
    }
}
