/*
 * Tells the MVP library how to create and attach the one presenter that SearchResultsFeedFragment
 * declares. getPresenterFields returns a single field descriptor. Its providePresenter delegates
 * to the fragment's factory method, and its bind assigns the instance the library supplies to the
 * fragment's mFeedPresenter field.
 */
package com.ixreza.wallpaper.ui.fragment.feed;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.ixreza.wallpaper.presentation.presenter.feed.SearchResultsFeedPresenter;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsFeedFragment$$PresentersBinder extends PresenterBinder<SearchResultsFeedFragment> {
    public class mFeedPresenterBinder extends PresenterField<SearchResultsFeedFragment> {
        public mFeedPresenterBinder() {
            // The tag mFeedPresenter, LOCAL type, null presenter id and presenter class identify
            // this field to the library.
            super("mFeedPresenter", PresenterType.LOCAL, null, SearchResultsFeedPresenter.class);
        }

        @Override
        public void bind(SearchResultsFeedFragment target, MvpPresenter presenter) {
            // The cast holds because the field was registered with the SearchResultsFeedPresenter
            // class.
            target.mFeedPresenter = (SearchResultsFeedPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SearchResultsFeedFragment delegated) {
            return delegated.provideFeedPresenter();
        }
    }

    @Override
    public List<PresenterField<SearchResultsFeedFragment>> getPresenterFields() {
        List<PresenterField<SearchResultsFeedFragment>> presenters = new ArrayList<>();
        // Each call builds a new list with exactly one descriptor.
        presenters.add(new mFeedPresenterBinder());
        return presenters;
    }
}
