/*
 * Pager screen backed by FavoritesItemPagerPresenter. newInstance stores the count, scroll
 * position and page limit as arguments, and the library injects a presenter built from the
 * fragment's SharedPreferences. The base fragment then calls processRequest with an offset, and
 * each offset is forwarded with the current language to loadItems. An adapter listener shrinks the
 * total when items are removed and leaves the screen once the list is empty.
 */
package com.ixreza.wallpaper.ui.fragment.itemPager;

import android.os.Bundle;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.ixreza.api.model.ApiLang;
import com.ixreza.wallpaper.presentation.presenter.itemPager.BaseItemPagerPresenter;
import com.ixreza.wallpaper.presentation.presenter.itemPager.FavoritesItemPagerPresenter;
import com.ixreza.wallpaper.ui.adapter.ItemPagerAdapter;
import com.ixreza.wallpaper.util.AppUtil;

public class FavoritesItemPagerFragment extends BaseItemPagerFragment {

    @InjectPresenter
    FavoritesItemPagerPresenter mItemPagerPresenter;


    public static FavoritesItemPagerFragment newInstance(int imagesCount, int scrollPosition, int pageLimit) {
        // getBaseArgs comes from the base pager, and this screen adds no extra arguments.
        Bundle args = getBaseArgs(imagesCount, scrollPosition, pageLimit);
        FavoritesItemPagerFragment fragment = new FavoritesItemPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @ProvidePresenter
    FavoritesItemPagerPresenter provideItemPagerPresenter() {
        return new FavoritesItemPagerPresenter(getSharedPreferences());
    }

    @Override
    protected BaseItemPagerPresenter getItemPagerPresenter() {
        return mItemPagerPresenter;
    }

    @Override
    protected void processRequest(int offset) {
        // Returns early when detached, because getContext would then be null and the language
        // lookup could not run.
        if (!isAdded()) return;
        ApiLang lang = AppUtil.getLang(getContext());
        mItemPagerPresenter.loadItems(offset, lang);
    }

    @Override
    protected ItemPagerAdapter.SourceChangeListener getAdapterSourceChangeListener() {
        return new FavoritesSourceChangeListener();
    }

    /**
     * Reacts only to removals, and onAddItems deliberately does nothing.
     */
    private class FavoritesSourceChangeListener implements ItemPagerAdapter.SourceChangeListener {
        @Override
        public void onAddItems(int count) {

        }

        @Override
        public void onRemoveItems(int count) {
            if (!isAdded()) return;
            // Keeps the total in step with the adapter, so with 5 favorites and 1 removed the
            // total becomes 4 before setupItems refreshes the list.
            setItemsTotalCount(getItemsTotalCount() - count);
            setupItems();
            // Leave the pager once no favorites remain
            if (getItems().isEmpty()) {
                onBackClick();
            }
        }
    }
}
