/*
 * Shows and hides loading; SingleStateStrategy makes each stored call clear the view state queued
 * before it.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(SingleStateStrategy.class)
public interface LoadingView extends MvpView{
    void showLoading();
    void hideLoading();
}
