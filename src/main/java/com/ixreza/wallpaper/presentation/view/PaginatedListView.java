/*
 * Generic contract for a paged list of T that also brings in the Realm, network and loading
 * callbacks. setupItems replaces queued state with the item list, and updateItems is delivered
 * only to attached views. The remaining methods keep only their latest call queued.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface PaginatedListView<T> extends RealmView,NetworkView{
    @StateStrategyType(SingleStateStrategy.class)
    void setupItems(List<T> items);
    @StateStrategyType(SkipStrategy.class)
    void updateItems(int offset);
    void setItemsTotalCount(int count);
    void cancelLoad();
    void showNotFoundView();
}
