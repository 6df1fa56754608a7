/*
 * Lets the MVP library create and attach the three presenters that WelcomeFragment declares.
 * getPresenterFields returns one field binder for each, in this order: cache clearing, welcome,
 * image checker. Every binder uses LOCAL scope and a null id and creates its presenter in
 * providePresenter. Its bind casts the presenter and stores it in the matching fragment field.
 */
package com.ixreza.wallpaper.ui.fragment;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.ixreza.wallpaper.presentation.presenter.ClearDataCachePresenter;
import com.ixreza.wallpaper.presentation.presenter.ImageCheckerPresenter;
import com.ixreza.wallpaper.presentation.presenter.WelcomePresenter;

import java.util.ArrayList;
import java.util.List;

public class WelcomeFragment$$PresentersBinder extends PresenterBinder<WelcomeFragment> {
    @Override
    public List<PresenterField<WelcomeFragment>> getPresenterFields() {
        // The capacity of 3 matches the three binders added below.
        List<PresenterField<WelcomeFragment>> list = new ArrayList<>(3);
        list.add(new mClearDataCachePresenterBinder());
        list.add(new mWelcomePresenterBinder());
        list.add(new mImageCheckerPresenterBinder());
        return list;
    }

    public class mClearDataCachePresenterBinder extends PresenterField<WelcomeFragment> {
        public mClearDataCachePresenterBinder() {
            super("mClearDataCachePresenter", PresenterType.LOCAL, null, ClearDataCachePresenter.class);
        }

        @Override
        public void bind(WelcomeFragment target, MvpPresenter presenter) {
            target.mClearDataCachePresenter = (ClearDataCachePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(WelcomeFragment target) {
            // Built directly with its no-argument constructor; WelcomeFragment has no
            // @ProvidePresenter method for this presenter.
            return new ClearDataCachePresenter();
        }
    }

    public class mWelcomePresenterBinder extends PresenterField<WelcomeFragment> {
        public mWelcomePresenterBinder() {
            super("mWelcomePresenter", PresenterType.LOCAL, null, WelcomePresenter.class);
        }

        @Override
        public void bind(WelcomeFragment target, MvpPresenter presenter) {
            target.mWelcomePresenter = (WelcomePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(WelcomeFragment target) {
            // Uses the fragment's provider method, so the presenter receives the fragment's shared
            // preferences.
            return target.provideWelcomePresenter();
        }
    }

    public class mImageCheckerPresenterBinder extends PresenterField<WelcomeFragment> {
        public mImageCheckerPresenterBinder() {
            super("mImageCheckerPresenter", PresenterType.LOCAL, null, ImageCheckerPresenter.class);
        }

        @Override
        public void bind(WelcomeFragment target, MvpPresenter presenter) {
            target.mImageCheckerPresenter = (ImageCheckerPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(WelcomeFragment target) {
            // Same pattern: the image checker presenter is built through the fragment from its
            // shared preferences.
            return target.provideImageCheckerPresenter();
        }
    }
}
