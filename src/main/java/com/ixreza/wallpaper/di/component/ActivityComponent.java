/*
 * Injects into BaseActivity, using objects from ActivityModule and the Context exposed by
 * ApplicationComponent.
 */
package com.ixreza.wallpaper.di.component;

import com.ixreza.wallpaper.di.module.ActivityModule;
import com.ixreza.wallpaper.ui.activity.BaseActivity;

import dagger.Component;

@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    void inject(BaseActivity baseActivity);
}
