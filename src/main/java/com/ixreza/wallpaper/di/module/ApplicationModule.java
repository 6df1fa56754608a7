/*
 * Provides a Context taken from the WallpapersApplication given at construction.
 */
package com.ixreza.wallpaper.di.module;

import android.content.Context;

import com.ixreza.wallpaper.WallpapersApplication;

import dagger.Module;
import dagger.Provides;

@Module
public class ApplicationModule {

    private WallpapersApplication mApplication;

    public ApplicationModule(WallpapersApplication application) {
        mApplication = application;
    }

    /**
     * Returns the application context rather than an activity context, so it is not tied to any
     * single screen.
     */
    @Provides
    Context providesApplicationContext() {
        return mApplication.getApplicationContext();
    }
}
