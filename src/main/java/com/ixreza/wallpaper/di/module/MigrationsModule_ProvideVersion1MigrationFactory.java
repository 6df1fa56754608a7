/*
 * Dagger factory for the version 1 migration. The factory itself is one shared instance, but each
 * get call builds a new Version1Migration through MigrationsModule.
 */
package com.ixreza.wallpaper.di.module;

import com.ixreza.wallpaper.migration.VersionMigration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MigrationsModule_ProvideVersion1MigrationFactory
    implements Factory<VersionMigration> {
  private static final MigrationsModule_ProvideVersion1MigrationFactory INSTANCE =
      new MigrationsModule_ProvideVersion1MigrationFactory();

  @Override
  public VersionMigration get() {
    // If the provider method returns null, this throws NullPointerException with the message below
    // instead of letting null reach the map.
    return Preconditions.checkNotNull(
        MigrationsModule.provideVersion1Migration(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VersionMigration> create() {
    return INSTANCE;
  }

  /** Proxies {@link MigrationsModule#provideVersion1Migration()}. */
  public static VersionMigration proxyProvideVersion1Migration() {
    // Unlike get, this skips the null check.
    return MigrationsModule.provideVersion1Migration();
  }
}
