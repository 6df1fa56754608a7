/*
 * Connects MainActivity to its single presenter for the MVP library. getPresenterFields returns
 * one PresenterField that describes the mCategoryNavigationPresenter field. providePresenter
 * creates the presenter through the activity's own factory method, and bind stores it into that
 * field. Both members are reached directly from this class, so they must stay visible within the
 * package.
 */
package com.ixreza.wallpaper.ui.activity;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.ixreza.wallpaper.presentation.presenter.CategoryNavigationPresenter;

import java.util.ArrayList;
import java.util.List;

public class MainActivity$$PresentersBinder extends PresenterBinder<MainActivity> {

    public class mCategoryNavigationPresenterBinder extends PresenterField<MainActivity> {
        public mCategoryNavigationPresenterBinder() {
            // Describes the slot by field name and presenter class, as a LOCAL presenter with no
            // explicit tag.
            super("mCategoryNavigationPresenter", PresenterType.LOCAL, null, CategoryNavigationPresenter.class);
        }

        @Override
        public void bind(MainActivity target, MvpPresenter presenter) {
            target.mCategoryNavigationPresenter = (CategoryNavigationPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(MainActivity target) {
            return target.provideCategoryNavigationPresenter();
        }
    }

    @Override
    public List<PresenterField<MainActivity>> getPresenterFields() {
        List<PresenterField<MainActivity>> presenters = new ArrayList<>();
        presenters.add(new mCategoryNavigationPresenterBinder());
        return presenters;
    }
}
