/*
 * Shows one category's wallpaper feed as tabbed pages, with that category's tags listed under the
 * search box. The category id comes from the arguments or the saved state and defaults to the
 * all-categories id. It drives the pager adapter, the title and the tag list. The presenter keeps
 * the feed tab: each view creation starts the pager at the stored position, and every page
 * selection is reported back. A page listener asks the newly shown feed page to update its visible
 * items once a swipe settles. updatePrevTabPage lets the page being left mark its visible items as
 * viewed.
 */
package com.ixreza.wallpaper.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindString;
import butterknife.BindView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.ixreza.api.network.ApiService;
import com.ixreza.wallpaper.R;
import com.ixreza.wallpaper.model.Category;
import com.ixreza.wallpaper.presentation.presenter.CategoryPresenter;
import com.ixreza.wallpaper.presentation.view.CategoryView;
import com.ixreza.wallpaper.ui.adapter.CategoryFeedPagerAdapter;
import com.ixreza.wallpaper.ui.fragment.feed.CategoryFeedFragment;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class CategoryFragment extends SearchFragment implements TagListFragment.SearchCallbacks,
        CategoryView {

    private static final String KEY_CATEGORY_ID = "category_id";

    private static final String ARG_CATEGORY_ID = "category_id";

    @InjectPresenter
    CategoryPresenter mCategoryPresenter;

    @BindString(R.string.navigation_item_all)
    String mTitle;

    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.feed_view_pager)
    ViewPager mViewPager;

    /**
     * Defaults to the all-categories id, so an instance with no argument and no saved state shows
     * every category under the generic title.
     */
    private int mCategoryId = ApiService.CATEGORY_ID_ALL;
    private CategoryFeedPagerAdapter mViewPagerAdapter;

    /**
     * The id goes into the arguments Bundle, which initArguments reads back into mCategoryId.
     */
    public static CategoryFragment newInstance(int categoryId) {
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY_ID, categoryId);
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @ProvidePresenter
    CategoryPresenter provideCategoryPresenter() {
        return new CategoryPresenter(getSharedPreferences());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initTabContent and initTagList use mViewPager, mTabLayout and mSearchView, so they run
        // only after the super call has produced the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initTabContent();
        initTagList(view.findViewById(R.id.tag_list_container));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The all-categories id uses the bound generic title. Any other id is resolved through the
        // presenter, and an unknown id leaves the title null.
        if (mCategoryId == ApiService.CATEGORY_ID_ALL) {
            setTitle(mTitle);
        } else {
            Category category = mCategoryPresenter.getCategoryById(mCategoryId);
            setTitle(category == null ? null : category.getTitle());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CATEGORY_ID, mCategoryId);
    }

    @Override
    public void searchByTag(String query) {
        // A tag tapped in the tag list is treated like a typed query. It goes to search, which
        // this class does not override, so it opens the search results screen.
        search(query);
    }

    /**
     * Updates previous viewed tab position
     *
     * @param position prev viewed tab position
     */
    @Override
    public void updatePrevTabPage(int position) {
        // A position the adapter has no registered fragment for, or whose fragment is not a
        // CategoryFeedFragment, is skipped.
        Fragment fragment = getViewPagerAdapterFragment(position);
        if (fragment != null && fragment instanceof CategoryFeedFragment) {
            ((CategoryFeedFragment) fragment).markVisibleItemsAsViewed(false);
        }
    }

    @Override
    protected int getAppBarLayoutRes() {
        return R.layout.app_bar_category;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.content_category;
    }

    @Override
    protected void initSavedInstanceState(@Nullable Bundle savedInstanceState) {
        super.initSavedInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mCategoryId = savedInstanceState.getInt(KEY_CATEGORY_ID, ApiService.CATEGORY_ID_ALL);
        }
    }

    @Override
    protected void initArguments(@Nullable Bundle arguments) {
        super.initArguments(arguments);
        if (arguments != null) {
            mCategoryId = arguments.getInt(ARG_CATEGORY_ID, ApiService.CATEGORY_ID_ALL);
        }
    }

    @Override
    protected int getScrollingViewOverlapOffset() {
        // Adds the tab strip's height to the base overlap. getHeight is 0 until the strip is laid
        // out, which is why initScrollingView waits for the layout callback below.
        return super.getScrollingViewOverlapOffset() + mTabLayout.getHeight();
    }

    private void initTabContent() {
        // The adapter is built only on the first view creation. Later views reuse it, so it keeps
        // the category id it was created with.
        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = new CategoryFeedPagerAdapter(getChildFragmentManager(), getContext(), mCategoryId);
        }
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.addOnPageChangeListener(new SortChangeListener(mTabLayout));
        // Starts the pager at the tab position kept by the presenter, before the tab strip is
        // linked to the pager.
        mViewPager.setCurrentItem(mCategoryPresenter.getFeedTabPosition());
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so initScrollingView runs once
                // per view, after the tabs have a real height.
                mTabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                initScrollingView(getView());
            }
        });
    }

    /**
     * The category's tags show under the open search view; a tag tap searches it (searchByTag).
     */
    private void initTagList(View tagListContainer) {
        mSearchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                // The tag list fragment is added only on the first open. Later opens reuse the
                // existing child and just show its container again.
                if (getChildFragmentManager().findFragmentById(R.id.tag_list_container) == null) {
                    getChildFragmentManager().beginTransaction()
                            .add(R.id.tag_list_container, TagListFragment.newInstance(mCategoryId))
                            .commit();
                }
                tagListContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSearchViewClosed() {
                tagListContainer.setVisibility(View.GONE);
            }
        });
    }

    @Nullable
    private Fragment getViewPagerAdapterFragment(int position) {
        return mViewPagerAdapter == null ? null : mViewPagerAdapter.getRegisteredFragment(position);
    }

    /**
     * Updates new viewed tab position
     *
     * @param position new viewed tab position
     */
    private void updateNewTabPage(int position) {
        Fragment fragment = getViewPagerAdapterFragment(position);
        if (fragment != null && fragment instanceof CategoryFeedFragment) {
            ((CategoryFeedFragment) fragment).updateVisibleView();
        }
    }

    /**
     * Remembers the selected page and the last two scroll states, so a page update fires only when
     * a swipe has finished settling, not on every scroll state change.
     */
    private class SortChangeListener extends TabLayout.TabLayoutOnPageChangeListener {

        private int mPosition;
        private int mScrollState;
        private int mPreviousScrollState;

        SortChangeListener(TabLayout tabLayout) {
            super(tabLayout);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            mPosition = position;
            mCategoryPresenter.changeFeedTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            mPreviousScrollState = mScrollState;
            mScrollState = state;
            // Example: a swipe reports DRAGGING, then SETTLING, then IDLE. Only the last change
            // has SETTLING before and IDLE now, so updateNewTabPage runs once with the position
            // saved in onPageSelected.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE && mPreviousScrollState == ViewPager.SCROLL_STATE_SETTLING) {
                updateNewTabPage(mPosition);
            }
        }
    }
}
