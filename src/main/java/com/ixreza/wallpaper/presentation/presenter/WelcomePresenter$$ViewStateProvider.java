/*
 * Supplies the welcome presenter's view state: every call to getViewState builds a new
 * WelcomeView$$State for routing the presenter's view commands.
 */
package com.ixreza.wallpaper.presentation.presenter;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.ixreza.wallpaper.presentation.view.WelcomeView$$State;

public class WelcomePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new WelcomeView$$State();
    }
}
