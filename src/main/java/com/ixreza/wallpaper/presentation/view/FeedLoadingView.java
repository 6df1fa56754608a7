/*
 * Declares one callback for dismissing the feed loading indicator, defaulting to Moxy's
 * SingleStateStrategy through the interface annotation.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(SingleStateStrategy.class)
public interface FeedLoadingView extends MvpView {
    void hideFeedLoading();
}
