/*
 * Supplies the activity it was built with, and a NavigationUtil that wraps that activity.
 */
package com.ixreza.wallpaper.di.module;

import com.ixreza.wallpaper.ui.activity.BaseActivity;
import com.ixreza.wallpaper.ui.util.NavigationUtil;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {

    private BaseActivity mActivity;

    public ActivityModule(BaseActivity activity) {
        mActivity = activity;
    }

    @Provides
    BaseActivity provideBaseActivity() {
        return mActivity;
    }

    /**
     * There is no scope annotation, so each request gets a new NavigationUtil.
     */
    @Provides
    NavigationUtil provideNavigator() {
        return new NavigationUtil(mActivity);
    }

}
