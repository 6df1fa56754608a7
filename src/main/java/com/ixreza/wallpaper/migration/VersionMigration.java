/*
 * One schema upgrade step, which is told the version it starts from.
 */
package com.ixreza.wallpaper.migration;

import io.realm.DynamicRealm;

public interface VersionMigration {

    void migrate(DynamicRealm realm, long version);
}
