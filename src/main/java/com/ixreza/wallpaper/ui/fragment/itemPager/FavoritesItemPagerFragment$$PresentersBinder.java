/*
 * Tells the MVP library how to fill the presenter field of FavoritesItemPagerFragment.
 * getPresenterFields returns one field descriptor. Its providePresenter asks the fragment to build
 * the presenter, and its bind writes the chosen instance back into the fragment.
 */
package com.ixreza.wallpaper.ui.fragment.itemPager;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.ixreza.wallpaper.presentation.presenter.itemPager.FavoritesItemPagerPresenter;

import java.util.ArrayList;
import java.util.List;

public class FavoritesItemPagerFragment$$PresentersBinder extends PresenterBinder<FavoritesItemPagerFragment> {

    public class mItemPagerPresenterBinder extends PresenterField<FavoritesItemPagerFragment> {
        public mItemPagerPresenterBinder() {
            // The tag, LOCAL type and presenter class describe the one field the library manages
            // for this fragment, and the tag matches the field name assigned in bind.
            super("mItemPagerPresenter", PresenterType.LOCAL, null, FavoritesItemPagerPresenter.class);
        }

        @Override
        public void bind(FavoritesItemPagerFragment target, MvpPresenter presenter) {
            // The field is package-private, so this class can assign it from the same package, and
            // the cast expects the instance built by providePresenter below.
            target.mItemPagerPresenter = (FavoritesItemPagerPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(FavoritesItemPagerFragment delegated) {
            // Delegates to the fragment's @ProvidePresenter method, so the presenter is created
            // with the fragment's SharedPreferences.
            return delegated.provideItemPagerPresenter();
        }
    }

    @Override
    public List<PresenterField<FavoritesItemPagerFragment>> getPresenterFields() {
        List<PresenterField<FavoritesItemPagerFragment>> presenters = new ArrayList<>();
        // Each call returns a fresh list with exactly one entry, because the fragment declares a
        // single injected presenter.
        presenters.add(new mItemPagerPresenterBinder());
        return presenters;
    }
}
