/*
 * Creates a NavigationUtil from the activity its Provider returns. Each get call builds a new
 * instance, and create only wraps the provider. The assert runs only when assertions are enabled.
 */
package com.ixreza.wallpaper.ui.util;

import com.ixreza.wallpaper.ui.activity.BaseActivity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavigationUtil_Factory implements Factory<NavigationUtil> {
  private final Provider<BaseActivity> activityProvider;

  public NavigationUtil_Factory(Provider<BaseActivity> activityProvider) {
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public NavigationUtil get() {
    return new NavigationUtil(activityProvider.get());
  }

  public static Factory<NavigationUtil> create(Provider<BaseActivity> activityProvider) {
    return new NavigationUtil_Factory(activityProvider);
  }
}
