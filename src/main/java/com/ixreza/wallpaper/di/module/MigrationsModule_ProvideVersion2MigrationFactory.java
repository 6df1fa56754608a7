/*
 * Supplies the version 2 Realm migration from the static
 * MigrationsModule.provideVersion2Migration(). No module instance is needed, so the single
 * INSTANCE serves every create().
 */
package com.ixreza.wallpaper.di.module;

import com.ixreza.wallpaper.migration.VersionMigration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MigrationsModule_ProvideVersion2MigrationFactory
    implements Factory<VersionMigration> {
  private static final MigrationsModule_ProvideVersion2MigrationFactory INSTANCE =
      new MigrationsModule_ProvideVersion2MigrationFactory();

  @Override
  public VersionMigration get() {
    // Each get() calls the module method again; a null result throws NullPointerException.
    return Preconditions.checkNotNull(
        MigrationsModule.provideVersion2Migration(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VersionMigration> create() {
    return INSTANCE;
  }
}
