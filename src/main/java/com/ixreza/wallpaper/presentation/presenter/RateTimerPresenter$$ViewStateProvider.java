/*
 * Supplies the rate timer presenter's view state: every call to getViewState builds a new
 * RateTimerView$$State for routing view commands.
 */
package com.ixreza.wallpaper.presentation.presenter;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.ixreza.wallpaper.presentation.view.RateTimerView$$State;

public class RateTimerPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new RateTimerView$$State();
    }
}
