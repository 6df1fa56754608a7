/*
 * Tells the MVP library how to create and attach the one presenter that FavoritesFeedFragment
 * declares. getPresenterFields returns a single field descriptor. Its providePresenter asks the
 * fragment's own factory method for a new presenter, and its bind writes the instance the library
 * hands back into the fragment's mFeedPresenter field.
 */
package com.ixreza.wallpaper.ui.fragment.feed;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.ixreza.wallpaper.presentation.presenter.feed.FavoritesFeedPresenter;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFeedFragment$$PresentersBinder extends PresenterBinder<FavoritesFeedFragment> {
    public class mFeedPresenterBinder extends PresenterField<FavoritesFeedFragment> {
        public mFeedPresenterBinder() {
            // The tag mFeedPresenter, LOCAL type, null presenter id and presenter class are what
            // the library uses to identify this field.
            super("mFeedPresenter", PresenterType.LOCAL, null, FavoritesFeedPresenter.class);
        }

        @Override
        public void bind(FavoritesFeedFragment target, MvpPresenter presenter) {
            // The cast holds because this field was registered with the FavoritesFeedPresenter
            // class.
            target.mFeedPresenter = (FavoritesFeedPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(FavoritesFeedFragment delegated) {
            return delegated.provideFeedPresenter();
        }
    }

    @Override
    public List<PresenterField<FavoritesFeedFragment>> getPresenterFields() {
        List<PresenterField<FavoritesFeedFragment>> presenters = new ArrayList<>();
        // Each call builds a new list holding one descriptor.
        presenters.add(new mFeedPresenterBinder());
        return presenters;
    }
}
