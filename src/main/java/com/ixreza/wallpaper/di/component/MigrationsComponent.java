/*
 * Hands out the migration steps from MigrationsModule as a map keyed by the schema version each
 * step upgrades from.
 */
package com.ixreza.wallpaper.di.component;

import com.ixreza.wallpaper.di.module.MigrationsModule;
import com.ixreza.wallpaper.migration.VersionMigration;

import dagger.Component;

import java.util.Map;

import javax.inject.Provider;

@Component(modules = MigrationsModule.class)
public interface MigrationsComponent {
    Map<Long, Provider<VersionMigration>> getVersionMigrations();
}
