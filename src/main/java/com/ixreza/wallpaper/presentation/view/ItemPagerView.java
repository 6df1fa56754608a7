package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.ixreza.wallpaper.model.Image;

public interface ItemPagerView extends PaginatedListView<Image>{
    /**
     * Skipped calls are never stored, so a decrement made with no view attached is lost.
     */
    @StateStrategyType(SkipStrategy.class)
    void decrementCategoryCounter(int categoryId);
}
