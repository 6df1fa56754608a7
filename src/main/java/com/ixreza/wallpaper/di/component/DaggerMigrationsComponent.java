package com.ixreza.wallpaper.di.component;

import com.ixreza.wallpaper.di.module.MigrationsModule;
import com.ixreza.wallpaper.di.module.MigrationsModule_ProvideVersion1MigrationFactory;
import com.ixreza.wallpaper.migration.VersionMigration;

import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Implements MigrationsComponent with a single map entry, key 0L, that yields a new
 * Version1Migration on each get.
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
        MapProviderFactory.<Long, VersionMigration>builder(1)
            .put(0L, MigrationsModule_ProvideVersion1MigrationFactory.create())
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
      // The module is checked for null but not stored, because its only provider method is static.
      Preconditions.checkNotNull(migrationsModule);
      return this;
    }
  }
}
