/*
 * View contract with one tab-position update that is never queued for replay.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(SkipStrategy.class)
public interface CategoryView extends RealmView {

    void updatePrevTabPage(int position);
}
