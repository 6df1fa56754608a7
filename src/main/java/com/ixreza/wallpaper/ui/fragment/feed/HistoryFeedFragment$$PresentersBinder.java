/*
 * Tells the MVP library how to create and attach the one presenter that HistoryFeedFragment
 * declares. getPresenterFields returns a single field descriptor. Its providePresenter calls the
 * fragment's factory method, and its bind stores the instance the library supplies in the
 * fragment's mFeedPresenter field.
 */
package com.ixreza.wallpaper.ui.fragment.feed;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.ixreza.wallpaper.presentation.presenter.feed.HistoryFeedPresenter;

import java.util.ArrayList;
import java.util.List;

public class HistoryFeedFragment$$PresentersBinder extends PresenterBinder<HistoryFeedFragment> {
    public class mFeedPresenterBinder extends PresenterField<HistoryFeedFragment> {
        public mFeedPresenterBinder() {
            // The tag mFeedPresenter, LOCAL type, null presenter id and presenter class identify
            // this field to the library.
            super("mFeedPresenter", PresenterType.LOCAL, null, HistoryFeedPresenter.class);
        }

        @Override
        public void bind(HistoryFeedFragment target, MvpPresenter presenter) {
            // The cast holds because the field was registered with the HistoryFeedPresenter class.
            target.mFeedPresenter = (HistoryFeedPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(HistoryFeedFragment delegated) {
            return delegated.provideFeedPresenter();
        }
    }

    @Override
    public List<PresenterField<HistoryFeedFragment>> getPresenterFields() {
        List<PresenterField<HistoryFeedFragment>> presenters = new ArrayList<>();
        // Each call builds a new list with exactly one descriptor.
        presenters.add(new mFeedPresenterBinder());
        return presenters;
    }
}
