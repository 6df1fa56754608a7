/*
 * Adds showRateDialog to BaseView; one queued copy is kept and replayed to views that attach
 * later.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

public interface RateTimerView extends BaseView{
    @StateStrategyType(AddToEndSingleStrategy.class)
    void showRateDialog();
}
