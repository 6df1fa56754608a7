/*
 * Adapts ActivityModule.provideNavigator() to the Provider that DaggerActivityComponent gives to
 * the BaseActivity members injector. The factory holds its module for as long as the component
 * does.
 */
package com.ixreza.wallpaper.di.module;

import com.ixreza.wallpaper.ui.util.NavigationUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls the module on each get(), so each injection gets the new NavigationUtil it builds.
 */
public final class ActivityModule_ProvideNavigatorFactory implements Factory<NavigationUtil> {
  private final ActivityModule module;

  public ActivityModule_ProvideNavigatorFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NavigationUtil get() {
    // A null from the module becomes a NullPointerException with this message, so injection never
    // stores a null navigator.
    return Preconditions.checkNotNull(
        module.provideNavigator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NavigationUtil> create(ActivityModule module) {
    return new ActivityModule_ProvideNavigatorFactory(module);
  }

  /** Proxies {@link ActivityModule#provideNavigator()}. */
  public static NavigationUtil proxyProvideNavigator(ActivityModule instance) {
    // Unlike get(), this passes the module's result through with no null check.
    return instance.provideNavigator();
  }
}
