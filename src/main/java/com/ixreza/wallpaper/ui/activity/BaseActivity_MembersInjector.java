/*
 * Dagger members injector for BaseActivity that fills its single @Inject field, mNavigator, from
 * the NavigationUtil provider it was given. injectMembers throws on a null activity, while the
 * static injectMNavigator helper does no null check.
 */
package com.ixreza.wallpaper.ui.activity;

import com.ixreza.wallpaper.ui.util.NavigationUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
    private final Provider<NavigationUtil> mNavigatorProvider;

    public BaseActivity_MembersInjector(Provider<NavigationUtil> mNavigatorProvider) {
        // This check runs only when Java assertions are enabled.
        assert mNavigatorProvider != null;
        this.mNavigatorProvider = mNavigatorProvider;
    }

    public static MembersInjector<BaseActivity> create(Provider<NavigationUtil> mNavigatorProvider) {
        return new BaseActivity_MembersInjector(mNavigatorProvider);
    }

    @Override
    public void injectMembers(BaseActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Calls the provider on every injection, so whether each activity gets the same
            // NavigationUtil depends on how the provider is scoped.
            instance.mNavigator = mNavigatorProvider.get();
        }
    }

    public static void injectMNavigator(BaseActivity instance, Provider<NavigationUtil> mNavigatorProvider) {
        instance.mNavigator = mNavigatorProvider.get();
    }
}
