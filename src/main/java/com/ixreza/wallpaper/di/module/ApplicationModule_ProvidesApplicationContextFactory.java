/*
 * Wraps ApplicationModule.providesApplicationContext() as a Provider of Context.
 * DaggerApplicationComponent builds one in initialize() and reads through it on each getContext().
 */
package com.ixreza.wallpaper.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Asks the module on each get(), so every call returns the application's current Context.
 */
public final class ApplicationModule_ProvidesApplicationContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesApplicationContextFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    // A null from the module throws NullPointerException with this message instead of reaching the
    // caller.
    return Preconditions.checkNotNull(
        module.providesApplicationContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Makes a new factory for each call; the component calls it once, so it keeps one.
   */
  public static Factory<Context> create(ApplicationModule module) {
    return new ApplicationModule_ProvidesApplicationContextFactory(module);
  }

  /** Proxies {@link ApplicationModule#providesApplicationContext()}. */
  public static Context proxyProvidesApplicationContext(ApplicationModule instance) {
    // Calls the module directly, skipping the null check that get() applies.
    return instance.providesApplicationContext();
  }
}
