package com.ixreza.wallpaper.ui.listener;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixreza.wallpaper.util.NetworkUtil;

/**
 * Listener for RecyclerView for adding endless scroll behaviour to a view.
 *
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private Context mContext;
    private LinearLayoutManager mLayoutManager;
    private EndlessRecyclerScrollListener mScrollListener;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager, Context context, int visibleThreshold) {
        this.mLayoutManager = layoutManager;
        this.mContext = context;
        mScrollListener = new EndlessRecyclerScrollListener(visibleThreshold);
    }

    /**
     * The threshold counts rows in a grid, so it is multiplied by the span count to give items.
     */
    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager, Context context, int visibleThreshold) {
        this((LinearLayoutManager) layoutManager, context, visibleThreshold * layoutManager.getSpanCount());
    }

    public abstract void onLoadMore(int page, int totalItemCount);

    /**
     * Set a new current page, if you need to force the current value,
     * for example when resuming the Activity or the Fragment.
     */
    public void setCurrentPage(int currentPage) {
        mScrollListener.setCurrentPage(currentPage);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // As in EndlessViewPagerPageChangeListener, scrolling offline requests no page and
        // records no count.
        if (NetworkUtil.isNetworkConnected(mContext)) {
            // The device has a network connection
            mScrollListener.onScrolled(mLayoutManager.findLastVisibleItemPosition(), mLayoutManager.getItemCount());
        }
    }

    /**
     * Inner class so onLoad can forward to the outer listener's abstract onLoadMore.
     */
    private class EndlessRecyclerScrollListener extends BaseEndlessViewScrollListener {
        public EndlessRecyclerScrollListener(int visibleThreshold) {
            super(visibleThreshold);
        }

        @Override
        public void onLoad(int page, int totalItemCount) {
            onLoadMore(page, totalItemCount);
        }
    }
}
