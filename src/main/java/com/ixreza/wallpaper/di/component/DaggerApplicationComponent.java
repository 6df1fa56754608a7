/*
 * Builds the application-wide component. The builder demands an ApplicationModule, and
 * initialize() wraps that module in a context factory. getContext() answers through that factory,
 * so the component holds the given module for its whole life.
 */
package com.ixreza.wallpaper.di.component;

import android.content.Context;

import com.ixreza.wallpaper.di.module.ApplicationModule;
import com.ixreza.wallpaper.di.module.ApplicationModule_ProvidesApplicationContextFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements ApplicationComponent. The Context is not scoped, so each getContext() asks
 * ApplicationModule again.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Context> providesApplicationContextProvider;

  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Built once, in the constructor; create() gives a new factory bound to this builder's module.
    this.providesApplicationContextProvider =
        ApplicationModule_ProvidesApplicationContextFactory.create(builder.applicationModule);
  }

  @Override
  public Context getContext() {
    // If the module returns null, the factory's check throws NullPointerException here, so callers
    // never see null.
    return providesApplicationContextProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * ApplicationModule has no no-arg constructor, so it must be given before build().
     */
    public ApplicationComponent build() {
      // Reached only when applicationModule() was never called, since that setter already rejects
      // null.
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // A null module fails here, at once, with NullPointerException rather than later in build().
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
