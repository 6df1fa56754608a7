/*
 * Pager screen over search results. Beyond the base arguments it carries a query string, which
 * comes from the arguments or saved state, is written out again on save, and is sent with every
 * loadItems call alongside the offset and current language.
 */
package com.ixreza.wallpaper.ui.fragment.itemPager;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.ixreza.api.model.ApiLang;
import com.ixreza.wallpaper.presentation.presenter.itemPager.BaseItemPagerPresenter;
import com.ixreza.wallpaper.presentation.presenter.itemPager.SearchResultsItemPagerPresenter;
import com.ixreza.wallpaper.util.AppUtil;

public class SearchResultsItemPagerFragment extends BaseItemPagerFragment {
    /**
     * ARG_QUERY reads the creation arguments and KEY_QUERY the saved-state bundle, and both hold
     * the same string.
     */
    private final static String ARG_QUERY   = "query";
    private final static String KEY_QUERY   = "query";

    @InjectPresenter
    SearchResultsItemPagerPresenter mItemPagerPresenter;

    /**
     * Search text for every page request, which becomes an empty string when the bundle lacks the
     * key.
     */
    private String mQuery;


    public static SearchResultsItemPagerFragment newInstance(String query, int imagesCount, int scrollPosition, int pageLimit) {
        Bundle args = getBaseArgs(imagesCount, scrollPosition, pageLimit);
        args.putString(ARG_QUERY, query);
        SearchResultsItemPagerFragment fragment = new SearchResultsItemPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @ProvidePresenter
    SearchResultsItemPagerPresenter provideItemPagerPresenter() {
        return new SearchResultsItemPagerPresenter(getSharedPreferences());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the query after the base state so a recreated fragment keeps requesting the same
        // search.
        outState.putString(KEY_QUERY, mQuery);
    }

    @Override
    protected BaseItemPagerPresenter getItemPagerPresenter() {
        return mItemPagerPresenter;
    }

    @Override
    protected void initArguments(@Nullable Bundle arguments) {
        super.initArguments(arguments);
        if (arguments != null) {
            // The empty-string default keeps mQuery non-null when the argument was never set.
            mQuery = arguments.getString(ARG_QUERY, "");
        }
    }

    @Override
    protected void initSavedInstanceState(@Nullable Bundle savedInstanceState) {
        super.initSavedInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // When state is restored, the query saved by onSaveInstanceState replaces the one
            // taken from the arguments.
            mQuery = savedInstanceState.getString(KEY_QUERY, "");
        }
    }

    @Override
    protected void processRequest(int offset) {
        if (!isAdded()) return;
        ApiLang lang = AppUtil.getLang(getContext());
        // Unlike the other pagers, this one passes the query ahead of the offset and language.
        mItemPagerPresenter.loadItems(mQuery, offset, lang);
    }
}
