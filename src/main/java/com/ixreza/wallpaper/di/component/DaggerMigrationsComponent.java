package com.ixreza.wallpaper.di.component;

import com.ixreza.wallpaper.di.module.MigrationsModule;
import com.ixreza.wallpaper.di.module.MigrationsModule_ProvideVersion1MigrationFactory;
import com.ixreza.wallpaper.di.module.MigrationsModule_ProvideVersion2MigrationFactory;
import com.ixreza.wallpaper.migration.VersionMigration;

import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Implements MigrationsComponent with one map entry per step: key 0L yields a new
 * Version1Migration on each get, and key 1L a new Version2Migration.
 */
public final class DaggerMigrationsComponent implements MigrationsComponent {
  private Provider<Map<Long, Provider<VersionMigration>>>
      mapOfLongAndProviderOfVersionMigrationProvider;

  private DaggerMigrationsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static MigrationsComponent create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The key must match the @LongKey in MigrationsModule. Migration looks entries up by the
    // schema version being migrated from.
    this.mapOfLongAndProviderOfVersionMigrationProvider =
        MapProviderFactory.<Long, VersionMigration>builder(2)
            .put(0L, MigrationsModule_ProvideVersion1MigrationFactory.create())
            .put(1L, MigrationsModule_ProvideVersion2MigrationFactory.create())
            .build();
  }

  @Override
  public Map<Long, Provider<VersionMigration>> getVersionMigrations() {
    return mapOfLongAndProviderOfVersionMigrationProvider.get();
  }

  public static final class Builder {
    /**
     * Instances come only from builder() or create().
     */
    private Builder() {}

    public MigrationsComponent build() {
      return new DaggerMigrationsComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method
     *     is a no-op.
     */
    @Deprecated
    public Builder migrationsModule(MigrationsModule migrationsModule) {
      // The module is checked for null but not stored, because its provider methods are static.
      Preconditions.checkNotNull(migrationsModule);
      return this;
    }
  }
}
