/*
 * View contract for category navigation: menu setup, counters, selection of the current menu item
 * and a new-images popup. Every method keeps only its latest call for replay, except the popup,
 * which is delivered only to views already attached.
 */
package com.ixreza.wallpaper.presentation.view;

import android.support.annotation.NonNull;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.ixreza.wallpaper.model.Category;

import java.util.List;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface CategoryNavigationView extends RealmView, NetworkView {

    void initMenuItems(@NonNull List<Category> categories, boolean isRefresh);

    /**
     * Overrides the interface default so the popup is never queued for replay.
     */
    @StateStrategyType(SkipStrategy.class)
    void showNewImagesPopup(int count);

    void updateNavigationCounters(List<Category> categories);

    void initSelectedMenuItem();
}
