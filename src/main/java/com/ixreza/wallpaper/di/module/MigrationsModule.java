/*
 * Registers each schema migration step into a map keyed by the Realm version that the step starts
 * from.
 */
package com.ixreza.wallpaper.di.module;

import com.ixreza.wallpaper.migration.Version1Migration;
import com.ixreza.wallpaper.migration.Version2Migration;
import com.ixreza.wallpaper.migration.VersionMigration;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LongKey;

@Module
public class MigrationsModule {

    /**
     * Key 0L runs when upgrading from version 0. The method is static, so no module instance is
     * needed.
     */
    @Provides
    @IntoMap @LongKey(0L)
    static VersionMigration provideVersion1Migration() {
        return new Version1Migration();
    }

    @Provides
    @IntoMap @LongKey(1L)
    static VersionMigration provideVersion2Migration() {
        return new Version2Migration();
    }
}
