/*
 * Tells the MVP library how to supply CategoryItemPagerFragment's presenter. It declares a single
 * local presenter field, has the fragment's provideItemPagerPresenter create it, and writes the
 * instance into mItemPagerPresenter through bind.
 */
package com.ixreza.wallpaper.ui.fragment.itemPager;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.ixreza.wallpaper.presentation.presenter.itemPager.CategoryItemPagerPresenter;

import java.util.ArrayList;
import java.util.List;

public class CategoryItemPagerFragment$$PresentersBinder extends PresenterBinder<CategoryItemPagerFragment> {
    @Override
    public List<PresenterField<CategoryItemPagerFragment>> getPresenterFields() {
        List<PresenterField<CategoryItemPagerFragment>> presenters =
                new ArrayList<PresenterField<CategoryItemPagerFragment>>();

        presenters.add(new mItemPagerPresenterBinder());
        return presenters;
    }

    public class mItemPagerPresenterBinder extends PresenterField<CategoryItemPagerFragment> {
        public mItemPagerPresenterBinder() {
            // Takes the field name, a local presenter type, a null tag and the presenter class.
            super(
                    "mItemPagerPresenter",
                    PresenterType.LOCAL,
                    null,
                    CategoryItemPagerPresenter.class
            );
        }

        @Override
        public void bind(CategoryItemPagerFragment delegated,
                         MvpPresenter presenter) {
            // The cast assumes the library hands back the presenter made by providePresenter
            // below.
            delegated.mItemPagerPresenter = (CategoryItemPagerPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(CategoryItemPagerFragment delegated) {
            return delegated.provideItemPagerPresenter();
        }
    }
}
