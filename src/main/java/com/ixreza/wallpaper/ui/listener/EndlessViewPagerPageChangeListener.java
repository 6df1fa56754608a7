package com.ixreza.wallpaper.ui.listener;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.ixreza.wallpaper.util.NetworkUtil;

/**
 * Listener for ViewPager for adding endless scroll behaviour to a view.
 *
 */
public abstract class EndlessViewPagerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private static final int DEFAULT_VISIBLE_THRESHOLD = 5;

    private Context mContext;
    private PagerAdapter mPagerAdapter;
    private EndlessViewPagerScrollListener mScrollListener;

    public EndlessViewPagerPageChangeListener(PagerAdapter pagerAdapter, Context context, int visibleThreshold) {
        this.mPagerAdapter = pagerAdapter;
        this.mContext = context;
        mScrollListener = new EndlessViewPagerScrollListener(visibleThreshold);
    }

    public EndlessViewPagerPageChangeListener(PagerAdapter pagerAdapter, Context context) {
        this(pagerAdapter, context, DEFAULT_VISIBLE_THRESHOLD);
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
    public void onPageSelected(int position) {
        // While offline the selection is ignored entirely, so no page is requested and no count is
        // recorded until a later selection online.
        if (NetworkUtil.isNetworkConnected(mContext)) {
            // The device has a network connection
            mScrollListener.onScrolled(position, this.mPagerAdapter.getCount());
        }
    }

    /**
     * Inner class so onLoad can forward to the outer listener's abstract onLoadMore.
     */
    private class EndlessViewPagerScrollListener extends BaseEndlessViewScrollListener {
        public EndlessViewPagerScrollListener(int visibleThreshold) {
            super(visibleThreshold);
        }

        @Override
        public void onLoad(int page, int totalItemCount) {
            onLoadMore(page, totalItemCount);
        }
    }
}
