/*
 * Adds a success callback to the loading and error calls inherited from BaseView and NetworkView;
 * its SingleStateStrategy resets queued view state.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

public interface ImageCheckerView extends BaseView,NetworkView{
    @StateStrategyType(SingleStateStrategy.class)
    void onLoadSuccess();
}
