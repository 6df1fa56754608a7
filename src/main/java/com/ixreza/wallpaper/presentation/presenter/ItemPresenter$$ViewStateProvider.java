/*
 * Supplies the item presenter's view state: every call to getViewState builds a new
 * ItemView$$State for routing the presenter's view commands.
 */
package com.ixreza.wallpaper.presentation.presenter;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.ixreza.wallpaper.presentation.view.ItemView$$State;

public class ItemPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ItemView$$State();
    }
}
