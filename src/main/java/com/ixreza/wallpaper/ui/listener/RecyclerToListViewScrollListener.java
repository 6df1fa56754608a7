package com.ixreza.wallpaper.ui.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

/**
 * Turns RecyclerView scroll events into the calls an {@link AbsListView.OnScrollListener} gets
 * from a list view. The RecyclerView must use a LinearLayoutManager (or a GridLayoutManager).
 * No list view exists, so the listener receives null as its view.
 */
public class RecyclerToListViewScrollListener extends RecyclerView.OnScrollListener {
    private final AbsListView.OnScrollListener mScrollListener;
    private int mLastFirstVisible = -1;
    private int mLastVisibleCount = -1;
    private int mLastItemCount = -1;

    public RecyclerToListViewScrollListener(AbsListView.OnScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        // Nothing is laid out yet, so there is nothing to report.
        if (firstVisible == RecyclerView.NO_POSITION) {
            return;
        }
        int visibleCount = layoutManager.findLastVisibleItemPosition() - firstVisible + 1;
        int itemCount = recyclerView.getAdapter().getItemCount();

        // Like a list view, the listener hears only when the visible window or the count changed.
        if (firstVisible != mLastFirstVisible || visibleCount != mLastVisibleCount
                || itemCount != mLastItemCount) {
            mScrollListener.onScroll(null, firstVisible, visibleCount, itemCount);
            mLastFirstVisible = firstVisible;
            mLastVisibleCount = visibleCount;
            mLastItemCount = itemCount;
        }
    }
}
