/*
 * Supplies the MVP library with the one presenter field of SearchResultsItemPagerFragment. The
 * library gets the presenter from the fragment's provide method and assigns it back through bind.
 */
package com.ixreza.wallpaper.ui.fragment.itemPager;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.ixreza.wallpaper.presentation.presenter.itemPager.SearchResultsItemPagerPresenter;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsItemPagerFragment$$PresentersBinder extends PresenterBinder<SearchResultsItemPagerFragment> {

    public class mItemPagerPresenterBinder extends PresenterField<SearchResultsItemPagerFragment> {
        public mItemPagerPresenterBinder() {
            // The tag equals the field name, the scope is LOCAL and the class is the search
            // presenter, which together let the library manage that field.
            super("mItemPagerPresenter", PresenterType.LOCAL, null, SearchResultsItemPagerPresenter.class);
        }

        @Override
        public void bind(SearchResultsItemPagerFragment target, MvpPresenter presenter) {
            // Direct assignment works only because the field is package-private and this class
            // shares its package.
            target.mItemPagerPresenter = (SearchResultsItemPagerPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SearchResultsItemPagerFragment delegated) {
            // Routes creation to the fragment so the presenter receives its SharedPreferences.
            return delegated.provideItemPagerPresenter();
        }
    }

    @Override
    public List<PresenterField<SearchResultsItemPagerFragment>> getPresenterFields() {
        List<PresenterField<SearchResultsItemPagerFragment>> presenters = new ArrayList<>();
        // A single-entry list, matching the one @InjectPresenter field.
        presenters.add(new mItemPagerPresenterBinder());
        return presenters;
    }
}
