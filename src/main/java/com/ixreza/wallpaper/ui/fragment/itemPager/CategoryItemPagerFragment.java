/*
 * Shows the image pager for one category and sort order, adding both to the base pager's arguments
 * and saved state. Its presenter is built from shared preferences, and each request passes the
 * category, sort, offset and the device language to the presenter's loadItems.
 */
package com.ixreza.wallpaper.ui.fragment.itemPager;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.ixreza.api.model.ApiLang;
import com.ixreza.api.model.ApiSort;
import com.ixreza.api.network.ApiService;
import com.ixreza.wallpaper.presentation.presenter.itemPager.BaseItemPagerPresenter;
import com.ixreza.wallpaper.presentation.presenter.itemPager.CategoryItemPagerPresenter;
import com.ixreza.wallpaper.util.AppUtil;

public class CategoryItemPagerFragment extends BaseItemPagerFragment {

    /**
     * Argument keys differ from the saved-state keys below, so each bundle is read with its own
     * constants.
     */
    private static final String ARG_CATEGORY_ID = "feed_category_id";
    private static final String ARG_SORT = "feed_sort";

    private static final String KEY_CATEGORY_ID = "category_id";
    private static final String KEY_SORT = "sort";

    private int mCategoryId;
    /**
     * Read back with getSerializable, so it becomes null when no sort was given.
     */
    private ApiSort mSort;

    @InjectPresenter
    CategoryItemPagerPresenter mItemPagerPresenter;

    public static CategoryItemPagerFragment newInstance(int categoryId,
                                                        ApiSort sort,
                                                        int imagesCount,
                                                        int scrollPosition,
                                                        int pageLimit) {
        // Starts from the base arguments so that count, position and page limit are read by the
        // base class's initArguments.
        Bundle args = getBaseArgs(imagesCount, scrollPosition, pageLimit);
        args.putInt(ARG_CATEGORY_ID, categoryId);
        args.putSerializable(ARG_SORT, sort);

        CategoryItemPagerFragment fragment = new CategoryItemPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @ProvidePresenter
    CategoryItemPagerPresenter provideItemPagerPresenter() {
        return new CategoryItemPagerPresenter(getSharedPreferences());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CATEGORY_ID, mCategoryId);
        outState.putSerializable(KEY_SORT, mSort);
    }

    @Override
    protected BaseItemPagerPresenter getItemPagerPresenter() {
        return mItemPagerPresenter;
    }

    @Override
    protected void initArguments(@Nullable Bundle arguments) {
        super.initArguments(arguments);
        if (arguments != null) {
            // A missing category id falls back to ApiService.CATEGORY_ID_ALL, in both the
            // arguments and the saved state.
            mCategoryId = arguments.getInt(ARG_CATEGORY_ID, ApiService.CATEGORY_ID_ALL);
            mSort = (ApiSort) arguments.getSerializable(ARG_SORT);
        }
    }

    @Override
    protected void initSavedInstanceState(@Nullable Bundle savedInstanceState) {
        super.initSavedInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mCategoryId = savedInstanceState.getInt(KEY_CATEGORY_ID, ApiService.CATEGORY_ID_ALL);
            mSort = (ApiSort) savedInstanceState.getSerializable(KEY_SORT);
        }
    }

    @Override
    protected void processRequest(int offset) {
        // Requests are skipped while the fragment is not added, since getContext would then have
        // no context to read the language from.
        if (isAdded()) {
            ApiLang lang = AppUtil.getLang(getContext());
            mItemPagerPresenter.loadItems(mCategoryId, mSort, offset, lang);
        }
    }

}
