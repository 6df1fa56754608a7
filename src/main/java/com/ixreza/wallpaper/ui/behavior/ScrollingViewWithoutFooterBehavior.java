/*
 * Extends the app bar scrolling behavior by also setting a bottom padding on a chosen layout,
 * derived from that layout's top position. Each time a dependency view changes, the base behavior
 * runs first and the padding is set afterwards. Until setScrollingLayout is called, only the base
 * behavior runs, and the overlap offset defaults to 0.
 */
package com.ixreza.wallpaper.ui.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Scrolling view behavior that also sets the bottom padding of the scrolling layout
 * to its top position minus the overlap offset.
 */
public class ScrollingViewWithoutFooterBehavior extends AppBarLayout.ScrollingViewBehavior {

    private View mScrollingLayout;
    private int mOverlapOffset;

    public ScrollingViewWithoutFooterBehavior() {}

    /**
     * Used when the behavior is named in layout XML.
     */
    public ScrollingViewWithoutFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The base result, which tells whether the child moved, is returned unchanged.
        boolean result = super.onDependentViewChanged(parent, child, dependency);
        if (mScrollingLayout != null) {
            // For example, a top of 200 px and an overlap offset of 56 px give a bottom padding of
            // 144 px; the other paddings are kept.
            mScrollingLayout.setPadding(mScrollingLayout.getPaddingLeft(),
                mScrollingLayout.getPaddingTop(),
                mScrollingLayout.getPaddingRight(),
                mScrollingLayout.getTop() - mOverlapOffset);
        }
        return result;
    }

    public void setScrollingLayout(View scrollingLayout) {
        mScrollingLayout = scrollingLayout;
    }

    public void setOverlapOffset(int overlapOffset) {
        mOverlapOffset = overlapOffset;
    }
}
