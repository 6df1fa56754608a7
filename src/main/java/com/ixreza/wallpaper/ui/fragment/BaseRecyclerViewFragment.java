/*
 * Shows a paginated list of Realm objects in a RecyclerView, with swipe-to-refresh, a loading
 * view, a not-found view and endless scrolling. Loading starts in onStart through
 * processListRequest, which checks attachment and network and then calls the subclass's
 * processRequest. The presenter answers through the PaginatedListView methods, chiefly setupItems,
 * which rebuilds the adapter, enables endless scrolling while fewer items than mTotalCount are
 * loaded, and restores the scroll position. mTotalCount and mScrollPosition are the shared state,
 * and both are kept across recreation through the instance state bundle. A layout manager must be
 * set through setRecyclerViewLayoutManager before more pages can be requested.
 */
package com.ixreza.wallpaper.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixreza.wallpaper.R;
import com.ixreza.wallpaper.presentation.presenter.PaginatedListPresenter;
import com.ixreza.wallpaper.presentation.view.FeedLoadingView;
import com.ixreza.wallpaper.presentation.view.PaginatedListView;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;
import com.ixreza.wallpaper.ui.adapter.LoadingListAdapter;
import com.ixreza.wallpaper.ui.listener.EndlessRecyclerViewScrollListener;

import io.realm.RealmObject;

import java.util.List;

public abstract class BaseRecyclerViewFragment<T extends RealmObject>
        extends BaseFragment implements PaginatedListView<T>, FeedLoadingView {

    /**
     * Bundle keys for mTotalCount and mScrollPosition, read back in initSavedInstanceState.
     */
    private static final String KEY_ITEMS_COUNT = "items_count";
    private static final String KEY_ITEMS_SCROLL_POSITION = "items_scroll_position";

    /**
     * Bound in onCreateView, so every id below must exist in the layout from getLayoutResId.
     */
    @BindView(R.id.list_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.list_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.list_not_found_view)
    FrameLayout mNotFoundView;

    @BindView(R.id.list_empty_view)
    LinearLayout mEmptyView;

    @BindView(R.id.list_empty_view_progress_bar)
    ProgressBar mEmptyViewProgressBar;

    private Unbinder mUnbinder;

    private LoadingListAdapter<T> mLoadingListAdapter;

    private RecyclerView.LayoutManager mRecyclerViewLayoutManager;
    private EndlessRecyclerViewScrollListener mEndlessScrollListener;

    /**
     * Passed to each new EndlessScrollListener, so a change only affects listeners created
     * afterwards.
     */
    private int mVisibleThreshold = 10;
    private int mPageLimit = 100;
    /**
     * The total item count reported by the presenter; while it is 0, setupItems treats the list as
     * complete.
     */
    private int mTotalCount = 0;
    /**
     * The first visible position, captured in onPause and onSaveInstanceState and reapplied by
     * setupItems.
     */
    private int mScrollPosition = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);

        mUnbinder = ButterKnife.bind(this, rootView);

        setProgressBarColored(mEmptyViewProgressBar);

        // initUi hides everything first, and showEmptyView below then shows the loading view until
        // items arrive.
        initUi();

        initSwipeRefreshLayout();
        initRecyclerView();

        showEmptyView();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // loadData requests only when no adapter exists, so returning to a started fragment does
        // not reload the list.
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();

        saveCurrentScrollPosition();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mLoadingListAdapter != null) {
            mLoadingListAdapter.clearChangeListeners();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(KEY_ITEMS_COUNT, mTotalCount);
        // The position is refreshed from the layout manager at save time before it is written to
        // the bundle.
        saveCurrentScrollPosition();
        outState.putInt(KEY_ITEMS_SCROLL_POSITION, mScrollPosition);
    }

    @Override
    public void showLoading() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void hideFeedLoading() {
        if (mLoadingListAdapter != null) {
            int lastItemPosition = mLoadingListAdapter.getItemCount() - 1;
            // Loading is cleared only when the adapter's flag is set and its last row reports the
            // LOADING view type.
            boolean lastItemIsLoading = mLoadingListAdapter.getItemViewType(lastItemPosition)
                    == LoadingListAdapter.ViewType.LOADING.getKey();
            if (mLoadingListAdapter.isLoading() && lastItemIsLoading) {
                mLoadingListAdapter.setLoading(false);
            }
        }
    }

    @Override
    public void setItemsTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    @Override
    public void showNotFoundView() {
        // getView is null before the view is created or after it is destroyed; the call then does
        // nothing.
        View view = getView();
        if (view != null) {
            initUi();
            mNotFoundView.setVisibility(View.VISIBLE);

            ViewStub stub = ButterKnife.findById(view, getLayoutNotFoundResId());
            @LayoutRes
            int notFoundViewRes = getNotFoundViewRes();
            // A zero resource means the subclass has no not-found layout, so only the empty frame
            // is shown; a stub that was already inflated is no longer found, so the call does not
            // inflate it again.
            if (stub != null && notFoundViewRes != 0) {
                stub.setLayoutResource(getNotFoundViewRes());
                View inflatedView = stub.inflate();

                // Move focus from the RecyclerView to the inflated view
                inflatedView.setFocusable(true);
                inflatedView.setFocusableInTouchMode(true);
                inflatedView.requestFocus();
            }
        }
    }

    @Override
    public void setupItems(List<T> items) {
        // A new adapter is built on every delivery, and the previous one stops listening to its
        // results. clearOnScrollListeners removes all scroll listeners, including any added
        // outside this class.
        if (mLoadingListAdapter != null) {
            mLoadingListAdapter.clearChangeListeners();
        }
        mLoadingListAdapter = initAdapter(items);

        mRecyclerView.clearOnScrollListeners();

        // The first delivery sets the adapter, and later ones swap it with
        // removeAndRecycleExistingViews set to true.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mLoadingListAdapter);
        } else {
            mRecyclerView.swapAdapter(mLoadingListAdapter, true);
        }

        updateView();

        // For example, 100 loaded items out of 250 installs the endless listener, while 250 out of
        // 250, or any count when the total is still 0, cancels loading in the presenter.
        if (mLoadingListAdapter.getSourceItems().size() < mTotalCount) {
            setEndlessScrollListener();
        } else {
            // Cancel current load process and prevent further page loads if all necessary data was loaded
            getListPresenter().cancelLoad();
        }

        // Clamps a stale position to the last item; for example, a saved 40 with 30 items becomes
        // 29.
        if (mScrollPosition >= mLoadingListAdapter.getSourceItems().size()) {
            mScrollPosition = mLoadingListAdapter.getSourceItems().size() - 1;
        }
        mRecyclerView.scrollToPosition(mScrollPosition);

        showItemsList();
    }

    @Override
    public void updateItems(int offset) {
        // The loading flag is set before the request, so hideFeedLoading can clear it if the
        // request stops for lack of network.
        mLoadingListAdapter.setLoading(true);

        processListRequest(offset);
    }

    @Override
    public void cancelLoad() {
        // Stops further page requests and clears the loading indicator.
        removeEndlessScrollListener();
        mLoadingListAdapter.setLoading(false);
    }

    @Override
    public void onLoadError(Throwable throwable) {
        updateUiForError(throwable);
    }

    @Override
    public void setValidLoad() {
        // Reports to the presenter whether the fragment is still attached.
        getListPresenter().setValidLoad(isAdded());
    }

    /*=========================== Saved state ============================*/

    @Override
    protected void initSavedInstanceState(@Nullable Bundle savedInstanceState) {
        // BaseFragment.onCreate calls this only when a saved state bundle exists.
        super.initSavedInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            mTotalCount = savedInstanceState.getInt(KEY_ITEMS_COUNT, 0);
            mScrollPosition = savedInstanceState.getInt(KEY_ITEMS_SCROLL_POSITION, 0);
        }
    }

    /*=========================== RecyclerView configuration ============================*/

    protected void initSwipeRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.white);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.accent);

        mSwipeRefreshLayout.setOnRefreshListener(this::refreshItems);
    }

    protected void initRecyclerView() {
        // Disable item change animations
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        // Change animations are switched off only for SimpleItemAnimator, so rebinding a row after
        // notifyDataSetChanged does not cross-fade it.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    protected void refreshItems() {
        // Without network, both spinners stop and the network dialog is shown; the current list is
        // kept.
        if (!checkNetworkConnection()) {
            mSwipeRefreshLayout.setRefreshing(false);
            hideLoading();
            showNetworkDialog();
        } else {
            // Show the refreshing indicator while the feed is reloaded
            showEmptyView(true);

            // Resets paging to its initial state, so endless scrolling stays off until setupItems
            // learns the new total.
            removeEndlessScrollListener();
            setItemsTotalCount(0);
            setScrollPosition(0);

            if (mLoadingListAdapter != null) {
                // Remove all current items
                mLoadingListAdapter.clearChangeListeners();
                // Detaching and nulling the adapter empties the list, and also lets loadData
                // request again on the next onStart.
                mRecyclerView.swapAdapter(null, true);
                mLoadingListAdapter = null;
            }

            // The subclass refreshes its stored data; on success the first page is requested
            // again, and on error the spinner is stopped.
            refreshData(new TransactionCallback() {
                @Override
                public void onSuccess() {
                    reloadData();
                }

                @Override
                public void onError(Throwable error) {
                    refreshError(error);
                }
            });
        }
    }

    /**
     * Issues the actual request for the given offset; it is only called while the fragment is
     * attached and online.
     */
    protected abstract void processRequest(int offset);

    protected abstract PaginatedListPresenter getListPresenter();

    @IdRes
    protected abstract int getLayoutNotFoundResId();

    @LayoutRes
    protected abstract int getNotFoundViewRes();

    /**
     * Called on every setupItems, so it must build a fresh adapter for the given items.
     */
    protected abstract LoadingListAdapter<T> initAdapter(List<T> items);

    @LayoutRes
    protected abstract int getLayoutResId();

    protected abstract void refreshData(TransactionCallback callback);

    protected void reloadData() {
        processListRequest();
    }

    protected void refreshError(Throwable error) {
        // The refresh spinner is stopped before the shared error handling chooses the network or
        // message dialog.
        mSwipeRefreshLayout.setRefreshing(false);
        onLoadError(error);
    }

    protected void initUi() {
        hideLoading();
        mRecyclerView.setVisibility(View.GONE);
        mNotFoundView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    protected void showItemsList() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.requestFocus();
        hideLoading();
        mNotFoundView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * true keeps the list visible under the refresh spinner, and false hides the list and shows
     * the loading view.
     */
    protected void showEmptyView(boolean willBeRefreshed) {
        mSwipeRefreshLayout.setRefreshing(willBeRefreshed);

        mRecyclerView.setVisibility(willBeRefreshed ? View.VISIBLE : View.GONE);
        mNotFoundView.setVisibility(View.GONE);

        if (willBeRefreshed) {
            hideLoading();
        } else {
            showLoading();
        }
    }

    protected void showEmptyView() {
        showEmptyView(false);
    }

    protected void updateView() {
        if (mLoadingListAdapter != null) {
            mLoadingListAdapter.notifyDataSetChanged();
        }
    }

    /*=========================== Data loading ============================*/

    protected void loadData() {
        if (mLoadingListAdapter == null) {
            processListRequest();
        }
    }

    protected void processListRequest(int offset) {
        // Requests are dropped while detached; without network, both loading indicators are hidden
        // before the dialog.
        if (isAdded()) {
            if (!checkNetworkConnection()) {
                hideLoading();
                hideFeedLoading();
                showNetworkDialog();
            } else {
                processRequest(offset);
            }
        }
    }

    protected void processListRequest() {
        processListRequest(0);
    }

    /**
     * Any previous listener is removed first so at most one endless listener is attached.
     */
    private void setEndlessScrollListener() {
        removeEndlessScrollListener();

        // GridLayoutManager is checked first because it extends LinearLayoutManager; with neither,
        // no listener is created and setCurrentPage below would fail.
        if (mRecyclerViewLayoutManager instanceof GridLayoutManager) {
            mEndlessScrollListener = new EndlessScrollListener((GridLayoutManager) mRecyclerViewLayoutManager,
                    getContext(), getVisibleThreshold());
        } else if (mRecyclerViewLayoutManager instanceof LinearLayoutManager) {
            mEndlessScrollListener = new EndlessScrollListener((LinearLayoutManager) mRecyclerViewLayoutManager,
                    getContext(), getVisibleThreshold());
        }

        // The presenter derives the last loaded page from the adapter's item count, so the next
        // onLoadMore continues after it.
        int lastPage = getListPresenter().getLastPageIndex(mLoadingListAdapter.getItemCount());
        mEndlessScrollListener.setCurrentPage(lastPage);

        mRecyclerView.addOnScrollListener(mEndlessScrollListener);
    }

    private void removeEndlessScrollListener() {
        if (mEndlessScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mEndlessScrollListener);
            mEndlessScrollListener = null;
        }
    }

    private void saveCurrentScrollPosition() {
        if (mRecyclerView != null && mRecyclerViewLayoutManager != null) {
            // Grid is tested before linear for the same subclass reason; the result is
            // RecyclerView.NO_POSITION (-1) when nothing is visible.
            if (mRecyclerViewLayoutManager instanceof GridLayoutManager) {
                mScrollPosition = ((GridLayoutManager) mRecyclerViewLayoutManager).findFirstVisibleItemPosition();
            } else if (mRecyclerViewLayoutManager instanceof LinearLayoutManager) {
                mScrollPosition = ((LinearLayoutManager) mRecyclerViewLayoutManager).findFirstVisibleItemPosition();
            }
        }
    }

    public int getItemsTotalCount() {
        return mTotalCount;
    }

    public int getVisibleThreshold() {
        return mVisibleThreshold;
    }

    public void setVisibleThreshold(int visibleThreshold) {
        mVisibleThreshold = visibleThreshold;
    }

    public int getPageLimit() {
        return mPageLimit;
    }

    public void setPageLimit(int pageLimit) {
        mPageLimit = pageLimit;
    }

    public void setScrollPosition(int scrollPosition) {
        mScrollPosition = scrollPosition;
    }

    public int getScrollPosition() {
        return mScrollPosition;
    }

    /**
     * Separate overloads restrict the manager to the two types that saveCurrentScrollPosition and
     * setEndlessScrollListener handle.
     */
    public void setRecyclerViewLayoutManager(LinearLayoutManager recyclerViewLayoutManager) {
        mRecyclerViewLayoutManager = recyclerViewLayoutManager;
        mRecyclerView.setLayoutManager(mRecyclerViewLayoutManager);
    }

    public void setRecyclerViewLayoutManager(GridLayoutManager recyclerViewLayoutManager) {
        mRecyclerViewLayoutManager = recyclerViewLayoutManager;
        mRecyclerView.setLayoutManager(mRecyclerViewLayoutManager);
    }

    public EndlessRecyclerViewScrollListener getEndlessScrollListener() {
        return mEndlessScrollListener;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    // Requests the next page from the presenter when the list is scrolled near its end
    private class EndlessScrollListener extends EndlessRecyclerViewScrollListener {
        EndlessScrollListener(LinearLayoutManager layoutManager, Context context, int visibleThreshold) {
            super(layoutManager, context, visibleThreshold);
        }

        EndlessScrollListener(GridLayoutManager layoutManager, Context context, int visibleThreshold) {
            super(layoutManager, context, visibleThreshold);
        }

        /**
         * The page comes from the scroll listener, but the count passed is the fragment's
         * mTotalCount rather than totalItemsCount.
         */
        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            getListPresenter().updateItems(page, mTotalCount);
        }
    }

}
