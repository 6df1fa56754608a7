/*
 * Supplies the favorites presenter's view state: every call to getViewState builds a new
 * FavoritesView$$State, through which the MVP library routes view commands.
 */
package com.ixreza.wallpaper.presentation.presenter;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.ixreza.wallpaper.presentation.view.FavoritesView$$State;

public class FavoritesPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new FavoritesView$$State();
    }
}
