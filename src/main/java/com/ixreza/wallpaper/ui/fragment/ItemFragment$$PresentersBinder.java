/*
 * Creates the three presenters that ItemFragment declares and attaches them for the MVP library.
 * Each inner descriptor names one presenter field, marks it LOCAL with a null tag and gives its
 * class, builds a new presenter on request, and writes a given presenter into that field of the
 * fragment. getPresenterFields hands the library all three descriptors.
 */
package com.ixreza.wallpaper.ui.fragment;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.ixreza.wallpaper.presentation.presenter.FavoritesPresenter;
import com.ixreza.wallpaper.presentation.presenter.ImageVariationPresenter;
import com.ixreza.wallpaper.presentation.presenter.ItemPresenter;

import java.util.ArrayList;
import java.util.List;

public class ItemFragment$$PresentersBinder extends PresenterBinder<ItemFragment> {

    /**
     * Describes the favorites field. The super arguments are the field name, the presenter type, a
     * null tag and the presenter class that the library checks against.
     */
    public class mFavoritesPresenterBinder extends PresenterField<ItemFragment> {
        public mFavoritesPresenterBinder() {
            super("mFavoritesPresenter", PresenterType.LOCAL, null, FavoritesPresenter.class);
        }

        @Override
        public void bind(ItemFragment target, MvpPresenter presenter) {
            // The cast assumes the library passes back the presenter that this descriptor's
            // providePresenter created, or one of the same class.
            target.mFavoritesPresenter = (FavoritesPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ItemFragment delegated) {
            // The fragment argument is not used, so each call returns a new presenter built with
            // no arguments.
            return new FavoritesPresenter();
        }
    }

    public class mItemPresenterBinder extends PresenterField<ItemFragment> {
        public mItemPresenterBinder() {
            super("mItemPresenter", PresenterType.LOCAL, null, ItemPresenter.class);
        }

        @Override
        public void bind(ItemFragment target, MvpPresenter presenter) {
            target.mItemPresenter = (ItemPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ItemFragment delegated) {
            // Like the favorites descriptor, this ignores the fragment and builds a new presenter
            // on each call.
            return new ItemPresenter();
        }
    }

    public class mImageVariationPresenterBinder extends PresenterField<ItemFragment> {
        public mImageVariationPresenterBinder() {
            super("mImageVariationPresenter", PresenterType.LOCAL, null, ImageVariationPresenter.class);
        }

        @Override
        public void bind(ItemFragment target, MvpPresenter presenter) {
            // Writes straight into the fragment's package-private field, which is why the binder
            // sits in the fragment's package.
            target.mImageVariationPresenter = (ImageVariationPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ItemFragment delegated) {
            return new ImageVariationPresenter();
        }
    }

    @Override
    public List<PresenterField<ItemFragment>> getPresenterFields() {
        // A new list is built on every call, in a fixed order: favorites, item, then image
        // variation.
        List<PresenterField<ItemFragment>> presenterFields = new ArrayList<>();
        presenterFields.add(new mFavoritesPresenterBinder());
        presenterFields.add(new mItemPresenterBinder());
        presenterFields.add(new mImageVariationPresenterBinder());
        return presenterFields;
    }
}
