/*
 * Tells the MVP presenter library how to fill CategoryFragment's presenter field.
 * getPresenterFields returns a single descriptor. That descriptor names the field
 * mCategoryPresenter and marks it as a local CategoryPresenter. It gets new instances from the
 * fragment's provideCategoryPresenter and assigns the delivered presenter back to the field.
 */
package com.ixreza.wallpaper.ui.fragment;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.ixreza.wallpaper.presentation.presenter.CategoryPresenter;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment$$PresentersBinder extends PresenterBinder<CategoryFragment> {
    @Override
    public List<PresenterField<CategoryFragment>> getPresenterFields() {
        List<PresenterField<CategoryFragment>> presenters = new ArrayList<>();
        presenters.add(new mCategoryPresenterBinder());
        return presenters;
    }

    public class mCategoryPresenterBinder extends PresenterField<CategoryFragment> {
        public mCategoryPresenterBinder() {
            super("mCategoryPresenter", PresenterType.LOCAL, null, CategoryPresenter.class);
        }

        @Override
        public void bind(CategoryFragment target, MvpPresenter presenter) {
            // The cast holds because providePresenter below delegates to provideCategoryPresenter,
            // which returns a CategoryPresenter.
            target.mCategoryPresenter = (CategoryPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(CategoryFragment delegated) {
            return delegated.provideCategoryPresenter();
        }
    }
}
