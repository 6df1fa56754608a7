/*
 * Callbacks reporting favorite add and remove outcomes; the interface-wide SkipStrategy means none
 * are stored for replay to views attached later.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(SkipStrategy.class)
public interface FavoritesView extends RealmView {
    void onAddToFavoritesSuccess();
    void onAddToFavoritesError(Throwable t);
    void onRemoveFromFavoritesSuccess();
    void onRemoveFromFavoritesError(Throwable t);
}
