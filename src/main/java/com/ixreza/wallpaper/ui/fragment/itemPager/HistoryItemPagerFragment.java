/*
 * Pager screen backed by HistoryItemPagerPresenter. newInstance packs the base count, position and
 * page limit, and the presenter is built from the fragment's SharedPreferences. processRequest
 * forwards each requested offset together with the current language to loadItems.
 */
package com.ixreza.wallpaper.ui.fragment.itemPager;

import android.os.Bundle;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.ixreza.api.model.ApiLang;
import com.ixreza.wallpaper.presentation.presenter.itemPager.BaseItemPagerPresenter;
import com.ixreza.wallpaper.presentation.presenter.itemPager.HistoryItemPagerPresenter;
import com.ixreza.wallpaper.util.AppUtil;

public class HistoryItemPagerFragment extends BaseItemPagerFragment {

    @InjectPresenter
    HistoryItemPagerPresenter mItemPagerPresenter;


    public static HistoryItemPagerFragment newInstance(int imagesCount, int scrollPosition, int pageLimit) {
        Bundle args = getBaseArgs(imagesCount, scrollPosition, pageLimit);
        HistoryItemPagerFragment fragment = new HistoryItemPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @ProvidePresenter
    HistoryItemPagerPresenter provideItemPagerPresenter() {
        return new HistoryItemPagerPresenter(getSharedPreferences());
    }

    @Override
    protected BaseItemPagerPresenter getItemPagerPresenter() {
        return mItemPagerPresenter;
    }

    @Override
    protected void processRequest(int offset) {
        // Skips the request once detached, since getContext would return null and no language
        // could be resolved.
        if (!isAdded()) return;
        ApiLang lang = AppUtil.getLang(getContext());
        // Only the offset and language go to the presenter, because this pager needs no extra
        // filter.
        mItemPagerPresenter.loadItems(offset, lang);
    }
}
