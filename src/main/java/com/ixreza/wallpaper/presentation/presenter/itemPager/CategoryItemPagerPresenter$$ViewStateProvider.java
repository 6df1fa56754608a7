/*
 * Tells the MVP framework which view state to use for the category pager: getViewState returns a
 * new ItemPagerView$$State on every call.
 */
package com.ixreza.wallpaper.presentation.presenter.itemPager;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.ixreza.wallpaper.presentation.view.ItemPagerView$$State;

public class CategoryItemPagerPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ItemPagerView$$State();
    }
}
