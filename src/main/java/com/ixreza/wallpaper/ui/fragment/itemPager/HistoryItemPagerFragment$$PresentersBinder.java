/*
 * Describes to the MVP library the single presenter field of HistoryItemPagerFragment. The
 * fragment's provide method creates the presenter, and bind stores it in the fragment's
 * package-private field.
 */
package com.ixreza.wallpaper.ui.fragment.itemPager;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.ixreza.wallpaper.presentation.presenter.itemPager.HistoryItemPagerPresenter;

import java.util.ArrayList;
import java.util.List;

public class HistoryItemPagerFragment$$PresentersBinder extends PresenterBinder<HistoryItemPagerFragment> {

    public class mItemPagerPresenterBinder extends PresenterField<HistoryItemPagerFragment> {
        public mItemPagerPresenterBinder() {
            // Uses LOCAL scope and the field name as tag, so the library can pair this descriptor
            // with the annotated field.
            super("mItemPagerPresenter", PresenterType.LOCAL, null, HistoryItemPagerPresenter.class);
        }

        @Override
        public void bind(HistoryItemPagerFragment target, MvpPresenter presenter) {
            // The cast assumes the library hands back the HistoryItemPagerPresenter produced by
            // providePresenter.
            target.mItemPagerPresenter = (HistoryItemPagerPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(HistoryItemPagerFragment delegated) {
            // Presenter creation stays in the fragment, where the SharedPreferences are available.
            return delegated.provideItemPagerPresenter();
        }
    }

    @Override
    public List<PresenterField<HistoryItemPagerFragment>> getPresenterFields() {
        List<PresenterField<HistoryItemPagerFragment>> presenters = new ArrayList<>();
        // The list holds only this one descriptor.
        presenters.add(new mItemPagerPresenterBinder());
        return presenters;
    }
}
