/*
 * Tells the MVP library how to create and attach the two presenters that BaseActivity declares
 * with @InjectPresenter. getPresenterFields returns one descriptor per field, the rate timer first
 * and then the cache clearer. Each descriptor names its field and marks it LOCAL with no tag. For
 * each descriptor the library calls providePresenter to get an instance from the activity's own
 * factory method, then calls bind to store that instance in the activity's package-private field.
 */
package com.ixreza.wallpaper.ui.activity;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.ixreza.wallpaper.presentation.presenter.ClearImagesCachePresenter;
import com.ixreza.wallpaper.presentation.presenter.RateTimerPresenter;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity$$PresentersBinder extends PresenterBinder<BaseActivity> {
    @Override
    public List<PresenterField<BaseActivity>> getPresenterFields() {
        // A new list is built on every call, so callers can never change the set of descriptors
        // this class hands out.
        List<PresenterField<BaseActivity>> _presenters = new ArrayList<>();
        _presenters.add(new mRateTimerPresenterBinder());
        _presenters.add(new mClearImagesCachePresenterBinder());
        return _presenters;
    }

    public class mClearImagesCachePresenterBinder extends PresenterField<BaseActivity> {
        public mClearImagesCachePresenterBinder() {
            super("mClearImagesCachePresenter", PresenterType.LOCAL, null, ClearImagesCachePresenter.class);
        }

        @Override
        public void bind(BaseActivity target, MvpPresenter presenter) {
            // The cast holds only because providePresenter below always returns a
            // ClearImagesCachePresenter.
            target.mClearImagesCachePresenter = (ClearImagesCachePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BaseActivity delegated) {
            // Delegates to the activity, so the presenter is built with the activity's Glide
            // instance and not through a no-argument constructor.
            return delegated.provideClearImagesCachePresenter();
        }
    }

    public class mRateTimerPresenterBinder extends PresenterField<BaseActivity> {
        public mRateTimerPresenterBinder() {
            super("mRateTimerPresenter", PresenterType.LOCAL, null, RateTimerPresenter.class);
        }

        @Override
        public void bind(BaseActivity target, MvpPresenter presenter) {
            target.mRateTimerPresenter = (RateTimerPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BaseActivity delegated) {
            // The activity builds this presenter with its default SharedPreferences.
            return delegated.provideRateTimerPresenter();
        }
    }
}
