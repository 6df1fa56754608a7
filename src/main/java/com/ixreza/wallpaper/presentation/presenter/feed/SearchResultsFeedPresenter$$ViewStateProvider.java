/*
 * Returns a new FeedView$$State on every call to getViewState, so each caller receives its own
 * view-state object rather than a shared one.
 */
package com.ixreza.wallpaper.presentation.presenter.feed;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.ixreza.wallpaper.presentation.view.FeedView$$State;

public class SearchResultsFeedPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new FeedView$$State();
    }

}
