/*
 * Adds validity and error callbacks to LoadingView; AddToEndSingleStrategy keeps only each
 * method's latest call queued.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface NetworkView extends LoadingView{
    void setValidLoad();
    void onLoadError(Throwable t);
}
