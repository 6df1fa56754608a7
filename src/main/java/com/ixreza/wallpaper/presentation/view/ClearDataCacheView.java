/*
 * Declares the cache-clearing screen's success and error callbacks, queued with
 * AddToEndSingleStrategy except success, which uses SingleStateStrategy.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface ClearDataCacheView extends RealmView, LoadingView {
    @StateStrategyType(SingleStateStrategy.class)
    void onClearDataCacheSuccess();
    void onClearDataCacheError(Throwable t);
}
