/*
 * Shows a swipeable, full-screen pager of images and lets the user download the current image or
 * set it, keeping count, position and page size in step with a presenter. A subclass supplies the
 * presenter and issues the actual load in processRequest; the presenter answers through the view
 * methods, which build the ItemPagerAdapter in setupItems and later append pages through
 * updateItems. An endless page listener asks the presenter for more pages only while fewer items
 * are loaded than the total count, and a second listener tracks the selected page. On back, the
 * latest count and position go to the target fragment as a result.
 */
package com.ixreza.wallpaper.ui.fragment.itemPager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixreza.api.network.ApiService;
import com.ixreza.wallpaper.R;
import com.ixreza.wallpaper.callback.CategoriesCounterCallbacks;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.presentation.presenter.itemPager.BaseItemPagerPresenter;
import com.ixreza.wallpaper.presentation.view.ItemPagerView;
import com.ixreza.wallpaper.ui.activity.BaseActivity;
import com.ixreza.wallpaper.ui.adapter.ItemPagerAdapter;
import com.ixreza.wallpaper.ui.fragment.BaseNavigationFragment;
import com.ixreza.wallpaper.ui.fragment.ItemFragment;
import com.ixreza.wallpaper.ui.listener.EndlessViewPagerPageChangeListener;
import com.ixreza.wallpaper.ui.util.FullscreenUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemPagerFragment extends BaseNavigationFragment
        implements ItemPagerView, ItemFragment.Callbacks {

    /**
     * Extra keys for the result Intent that onBack sends to the target fragment; read back through
     * getResultImagesCount and getResultScrollPosition.
     */
    private static final String EXTRA_RESULT_IMAGES_COUNT = "new_images_count";
    private static final String EXTRA_RESULT_IMAGES_SCROLL_POSITION = "new_images_scroll_position";

    /**
     * Argument keys share their string values with the KEY_ constants below, but are read from the
     * arguments bundle rather than the saved state.
     */
    private static final String ARG_IMAGES_COUNT = "images_count";
    private static final String ARG_IMAGES_SCROLL_POSITION = "images_scroll_position";
    private static final String ARG_PAGE_LIMIT = "page_limit";

    private static final String KEY_IMAGES_COUNT = "images_count";
    private static final String KEY_IMAGES_SCROLL_POSITION = "images_scroll_position";
    private static final String KEY_PAGE_LIMIT = "page_limit";

    /**
     * Used as the ViewPager offscreen page limit, so one page on each side of the current one is
     * kept alive.
     */
    private static final int PRELOAD_ITEMS_COUNT = 1;
    /**
     * Passed to EndlessViewPagerPageChangeListener as its threshold for triggering onLoadMore.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    /**
     * Set in onAttach and cleared in onDetach, so calls made after detach must check it for null.
     */
    private CategoriesCounterCallbacks mCategoriesCounterCallbacks;
    private FullscreenUtil mFullscreenUtil;
    private ItemPagerAdapter mItemPagerAdapter;
    EndlessViewPagerPageChangeListener mEndlessScrollListener;
    /**
     * Total number of images the source reports, not the number loaded; comparing it with
     * getItems().size() decides whether endless loading stays on.
     */
    private int mImagesCount = 0;
    /**
     * Index of the selected page; restored from arguments or saved state, clamped in setupItems
     * and updated on each page selection.
     */
    private int mScrollPosition = 0;
    private int mPageLimit;

    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.item_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.item_pager_loading_view)
    LinearLayout mItemPagerLoadingView;
    @BindView(R.id.item_pager_loading_view_progress_bar)
    ProgressBar mItemPagerLoadingViewProgressBar;

    @BindView(R.id.item_actions_layout)
    RelativeLayout mItemActionsLayout;
    @BindView(R.id.item_download_button)
    Button mDownloadButton;
    @BindView(R.id.item_set_button)
    Button mSetButton;

    /**
     * Builds the arguments bundle that subclass factories extend with their own keys before
     * calling setArguments.
     */
    protected static Bundle getBaseArgs(int imagesCount, int scrollPosition, int pageLimit) {
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGES_COUNT, imagesCount);
        args.putInt(ARG_IMAGES_SCROLL_POSITION, scrollPosition);
        args.putInt(ARG_PAGE_LIMIT, pageLimit);
        return args;
    }

    /**
     * Both result readers return 0 when the extra is absent.
     */
    public static int getResultImagesCount(Intent data) {
        return data.getIntExtra(EXTRA_RESULT_IMAGES_COUNT, 0);
    }

    public static int getResultScrollPosition(Intent data) {
        return data.getIntExtra(EXTRA_RESULT_IMAGES_SCROLL_POSITION, 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement CategoriesCounterCallbacks, otherwise attaching fails
        // at once with a RuntimeException.
        if (context instanceof CategoriesCounterCallbacks) {
            mCategoriesCounterCallbacks = (CategoriesCounterCallbacks) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement CategoriesCounterCallbacks");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The super call must come first, because the steps below use view fields that are only
        // set once the layout has been inflated and bound.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        initLayout();

        setProgressBarColored(mItemPagerLoadingViewProgressBar);
        // The loading view starts hidden and the action buttons start disabled until a page
        // reports its image loaded.
        hideLoading();
        initActionsUi();
        initPager();
        initFullscreenUtil(savedInstanceState);

        return view;
    }

    @Override
    public void onViewCreated(View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only while no adapter has been built, so a restart after items have arrived does
        // not request them again.
        if (mItemPagerAdapter == null) {
            processPagerRequest();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the fullscreen state that initFullscreenUtil may have restored from the saved
        // bundle.
        mFullscreenUtil.sync();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mItemPagerAdapter != null) {
            mItemPagerAdapter.clearChangeListeners();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCategoriesCounterCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves count, position and page limit so that initSavedInstanceState can restore them and
        // pass the page limit back to the presenter.
        outState.putInt(KEY_IMAGES_COUNT, mImagesCount);
        outState.putInt(KEY_IMAGES_SCROLL_POSITION, mScrollPosition);
        outState.putInt(KEY_PAGE_LIMIT, mPageLimit);

        mFullscreenUtil.onSaveInstanceState(outState);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_base_item_pager;
    }

    @Override
    protected int getAppBarLayoutRes() {
        return R.layout.app_bar_base_item_pager;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.content_base_item_pager;
    }

    @Override
    protected void initArguments(@Nullable Bundle arguments) {
        super.initArguments(arguments);
        if (arguments != null) {
            mImagesCount = arguments.getInt(ARG_IMAGES_COUNT, 0);
            mScrollPosition = arguments.getInt(ARG_IMAGES_SCROLL_POSITION, 0);
            // A missing page limit falls back to ApiService.DEFAULT_LIMIT, and the presenter is
            // told the same value so that its paging matches.
            mPageLimit = arguments.getInt(ARG_PAGE_LIMIT, ApiService.DEFAULT_LIMIT);
            getItemPagerPresenter().setPageLimit(mPageLimit);
        }
    }

    @Override
    protected void initSavedInstanceState(@Nullable Bundle savedInstanceState) {
        super.initSavedInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mImagesCount = savedInstanceState.getInt(KEY_IMAGES_COUNT, 0);
            mScrollPosition = savedInstanceState.getInt(KEY_IMAGES_SCROLL_POSITION, 0);
            mPageLimit = savedInstanceState.getInt(KEY_PAGE_LIMIT, ApiService.DEFAULT_LIMIT);
            getItemPagerPresenter().setPageLimit(mPageLimit);
        }
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.item_pager_status_bar;
    }

    @Override
    protected void initScrollingView(View view) {
        // nothing
    }

    @Override
    protected void openAdsFragment() {
        openAdsFragment(false);
    }

    @OnClick(R.id.item_download_button)
    public void downloadItem() {
        ItemFragment itemFragment = getItemFragment();
        // Does nothing unless the current page's ItemFragment exists and reports isImageLoaded.
        if (itemFragment != null && itemFragment.isImageLoaded()) {
            itemFragment.download();
        }
    }

    @OnClick(R.id.item_set_button)
    public void setItem() {
        ItemFragment itemFragment = getItemFragment();
        if (itemFragment != null && itemFragment.isImageLoaded()) {
            itemFragment.set();
        }
    }

    @Override
    public void showLoading() {
        mItemPagerLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mItemPagerLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showNotFoundView() {
        // A not-found result is shown through the same path as a load error, with a null
        // Throwable.
        onLoadError(null);
    }

    @Override
    public void setupItems(List<Image> images) {
        // A new adapter replaces any earlier one, and the field is re-read from the ViewPager so
        // that it refers to the adapter actually in use.
        ItemPagerAdapter itemPagerAdapter = new ItemPagerAdapter(
                getChildFragmentManager(),
                images,
                getAdapterSourceChangeListener());
        mViewPager.setAdapter(itemPagerAdapter);

        mItemPagerAdapter = (ItemPagerAdapter) mViewPager.getAdapter();

        // Endless loading is attached only while more items exist than are loaded; for example 20
        // loaded of 50 keeps it, while 50 of 50 makes the presenter cancel loading instead.
        if (getItems().size() < mImagesCount) {
            setEndlessScrollListener();
        } else {
            getItemPagerPresenter().cancelLoad();
        }

        mViewPager.addOnPageChangeListener(new ItemOnPageChangeListener());
        // Keeps a restored position within the loaded items: with 20 items and a saved position of
        // 25 the pager opens on index 19.
        if (mScrollPosition >= getItems().size()) {
            mScrollPosition = getItems().size() - 1;
        }
        mViewPager.setCurrentItem(mScrollPosition);

        // The options menu depends on the items now shown, so it is rebuilt.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void setItemsTotalCount(int count) {
        mImagesCount = count;
    }

    @Override
    public void updateItems(int offset) {
        // Marks the adapter as loading before the request; processPagerRequest clears the flag
        // again when no network is available.
        mItemPagerAdapter.setLoading(true);
        processPagerRequest(offset);
    }

    @Override
    public void cancelLoad() {
        // Removing the endless listener stops further onLoadMore calls until
        // setEndlessScrollListener attaches a new one.
        if (mEndlessScrollListener != null) {
            mViewPager.removeOnPageChangeListener(mEndlessScrollListener);
        }
        mItemPagerAdapter.setLoading(false);
    }

    @Override
    public void decrementCategoryCounter(int categoryId) {
        if (mCategoriesCounterCallbacks != null) {
            mCategoriesCounterCallbacks.decrementCategoryCounter(categoryId);
        }
    }

    @Override
    public void onLoadError(Throwable t) {
        updateUiForError(t);
    }

    @Override
    public void setValidLoad() {
        getItemPagerPresenter().setValidLoad(isAdded());
    }

    @Override
    public void setEnabledActions(Image item,
                                  boolean isEnabled) {
        if (mItemPagerAdapter != null) {
            int currentPosition = mViewPager.getCurrentItem();
            int downloadingItemPosition;
            // A valid item is located by indexOf in the loaded list; an invalid one is treated as
            // the loading placeholder, at the adapter's loading position or 0 when none is set.
            // The buttons change only when that index is the page being shown.
            if (BaseItemPagerPresenter.isValidObject(item)) {
                downloadingItemPosition = getItems().indexOf(item);
            } else { // for loading item
                Integer loadingPosition = mItemPagerAdapter.getLoadingPosition();
                downloadingItemPosition = (loadingPosition == null) ? 0 : loadingPosition;
            }

            if (currentPosition == downloadingItemPosition) {
                setEnabledActionButtons(isEnabled);
            }
        }
    }

    @Override
    public void onItemClick() {
        mFullscreenUtil.toggle();
    }

    @Override
    public boolean onBack() {
        // Returns false in every case; the result is sent only when a target fragment is set.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RESULT_IMAGES_COUNT, mImagesCount);
            intent.putExtra(EXTRA_RESULT_IMAGES_SCROLL_POSITION, mScrollPosition);
            targetFragment.onActivityResult(
                    getTargetRequestCode(),
                    Activity.RESULT_OK,
                    intent
            );
        }
        return false;
    }

    protected abstract void processRequest(int offset);

    protected abstract BaseItemPagerPresenter getItemPagerPresenter();

    /**
     * Defaults to no listener; subclasses override it to follow changes to the adapter's source.
     */
    protected ItemPagerAdapter.SourceChangeListener getAdapterSourceChangeListener() {
        return null;
    }

    protected int getItemsTotalCount() {
        return mImagesCount;
    }

    protected List<Image> getItems() {
        // Returns a new empty list while no adapter exists, so callers can read size() before
        // items arrive.
        return mItemPagerAdapter != null
                ? mItemPagerAdapter.getSourceItems()
                : new ArrayList<>();
    }

    protected int getPageLimit() {
        return mPageLimit;
    }

    protected ItemPagerAdapter getItemPagerAdapter() {
        return mItemPagerAdapter;
    }

    protected void setupItems() {
        setupItems(getItems());
    }

    private void setEnabledActionButtons(boolean isEnabled) {
        mDownloadButton.setEnabled(isEnabled);
        mSetButton.setEnabled(isEnabled);
    }

    private void initActionsUi() {
        setEnabledActionButtons(false);
    }

    private void initLayout() {
        // Casts the layout parameters to RelativeLayout.LayoutParams and the activity to
        // BaseActivity, so both must hold for this to work.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCoordinatorLayout.getLayoutParams();

        params.topMargin = ((BaseActivity) getActivity()).getStatusBarHeight();

        // The bottom inset for the navigation bar is applied only on API 23 and above; older
        // versions keep the bottom margin from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params.bottomMargin = ((BaseActivity) getActivity()).getNavigationBarHeight();
        }

        mCoordinatorLayout.setLayoutParams(params);
    }

    private void initPager() {
        mViewPager.setOffscreenPageLimit(PRELOAD_ITEMS_COUNT);
    }

    private void initFullscreenUtil(@Nullable Bundle savedInstanceState) {
        mFullscreenUtil = new FullscreenUtil((BaseActivity) getActivity(), savedInstanceState);
        mFullscreenUtil.setFullscreenView(mViewPager);
        mFullscreenUtil.setToggleViewListener(new FullscreenUtil.OnToggleViewListener() {
            @Override
            public void onToggleView(boolean isShow) {
                // The toggle can arrive after the fragment has left its activity, so the view is
                // touched only while it is added.
                if (isAdded()) {
                    mItemActionsLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Checks connectivity first; when offline it clears the adapter's loading flag and the loading
     * view and shows the network dialog instead of requesting.
     */
    private void processPagerRequest(int offset) {
        if (!checkNetworkConnection()) {
            if (mItemPagerAdapter != null) {
                mItemPagerAdapter.setLoading(false);
            }
            hideLoading();
            showNetworkDialog();
        } else {
            processRequest(offset);
        }
    }

    /**
     * The initial load goes straight to processRequest at offset 0, without the connectivity check
     * in the overload above.
     */
    private void processPagerRequest() {
        processRequest(0);
    }

    private void setEndlessScrollListener() {
        // Removes any previous listener first, so page changes never fire two loaders at once.
        if (mEndlessScrollListener != null) {
            mViewPager.removeOnPageChangeListener(mEndlessScrollListener);
        }
        mEndlessScrollListener = new EndlessViewPagerPageChangeListener(
                mViewPager.getAdapter(),
                getContext(),
                VISIBLE_THRESHOLD
        ) {
            @Override
            public void onLoadMore(int page,
                                   int totalItemsCount) {
                // Loading further pages goes through the presenter, which receives the page index
                // and the known total count.
                getItemPagerPresenter().updateItems(page, mImagesCount);
            }
        };
        // Seeds the listener's page counter from the presenter's last page index for the current
        // item count, so the next onLoadMore asks for the page after the loaded ones.
        int lastPage = getItemPagerPresenter().getLastPageIndex(mItemPagerAdapter.getCount());
        mEndlessScrollListener.setCurrentPage(lastPage);
        mViewPager.addOnPageChangeListener(mEndlessScrollListener);
    }

    private ItemFragment getItemFragment() {
        return getItemFragment(mViewPager.getCurrentItem());
    }

    private ItemFragment getItemFragment(int position) {
        // Returns whatever fragment the adapter has registered at that position, which may be null
        // for a page not yet created.
        return (ItemFragment) mItemPagerAdapter.getRegisteredFragment(position);
    }

    /**
     * Records the selected page as the scroll position, then marks its image as viewed and syncs
     * the options menu and the action buttons.
     */
    private class ItemOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        private int mPosition;

        @Override
        public void onPageSelected(int position) {
            mPosition = position;
            // Positions at or past the adapter count are ignored and leave mScrollPosition
            // unchanged.
            if (mPosition < mItemPagerAdapter.getCount()) {
                mScrollPosition = mPosition;
                processCurrentFragment();
            }
        }

        private void processCurrentFragment() {
            ItemFragment fragment = getItemFragment(mPosition);
            // Nothing happens if the page's fragment is not registered yet; the buttons then keep
            // their previous state until setEnabledActions updates them.
            if (fragment != null) {
                Image image = getItems().get(mPosition);
                getItemPagerPresenter().markImageAsViewed(image);
                getActivity().invalidateOptionsMenu();
                setEnabledActionButtons(fragment.isImageLoaded());
            }
        }

    }

}
