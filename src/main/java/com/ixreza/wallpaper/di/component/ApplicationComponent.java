/*
 * Exposes the application Context from ApplicationModule to the components that depend on it.
 */
package com.ixreza.wallpaper.di.component;

import android.content.Context;

import com.ixreza.wallpaper.di.module.ApplicationModule;

import dagger.Component;

@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
    Context getContext();
}
