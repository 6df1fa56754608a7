/*
 * Combines the paginated image list and feed-loading callbacks with feed selection. Methods
 * declared here default to AddToEndSingleStrategy, except decrementCategoryCounter, which is
 * skipped rather than queued.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.ixreza.wallpaper.model.Image;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface FeedView extends PaginatedListView<Image>, FeedLoadingView {
    void setCurrentFeed();
    @StateStrategyType(SkipStrategy.class)
    void decrementCategoryCounter(int id);
}
