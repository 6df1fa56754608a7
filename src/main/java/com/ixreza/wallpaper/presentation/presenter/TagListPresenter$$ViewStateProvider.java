/*
 * Supplies the tag list presenter's view state: every call to getViewState builds a new
 * TagListView$$State for routing view commands.
 */
package com.ixreza.wallpaper.presentation.presenter;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.ixreza.wallpaper.presentation.view.TagListView$$State;

public class TagListPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new TagListView$$State();
    }
}
