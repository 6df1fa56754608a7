package com.ixreza.wallpaper.ui.recyclerview.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a vertical grid: the outer edges get the external spacing and the gaps between
 * columns and rows get the internal one. Every column loses the same width, so with 3 columns a
 * row loses 2 * external + 2 * internal in total. An item spanning several columns (the loading
 * row) takes the offsets of the columns it covers.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mExternalSpacing;
    private final int mInternalSpacing;

    public GridSpacingItemDecoration(Context context, @DimenRes int externalSpacingResId,
                                     @DimenRes int internalSpacingResId) {
        mExternalSpacing = context.getResources().getDimensionPixelSize(externalSpacingResId);
        mInternalSpacing = context.getResources().getDimensionPixelSize(internalSpacingResId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = layoutManager.getSpanCount();
        int spanIndex = layoutParams.getSpanIndex();
        int spanSize = layoutParams.getSpanSize();

        outRect.left = getStartOffset(spanIndex, spanCount);
        // The right offset mirrors the left one of the columns counted from the right edge.
        outRect.right = getStartOffset(spanCount - spanIndex - spanSize, spanCount);

        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
        int rowIndex = spanSizeLookup.getSpanGroupIndex(position, spanCount);
        int lastRowIndex = spanSizeLookup.getSpanGroupIndex(state.getItemCount() - 1, spanCount);

        outRect.top = rowIndex == 0 ? mExternalSpacing : mInternalSpacing;
        outRect.bottom = rowIndex == lastRowIndex ? mExternalSpacing : 0;
    }

    /**
     * Left offset of the column at this index. Each column gives up (2 * external + (n - 1) *
     * internal) / n, so the offsets move by internal minus that share from one column to the next.
     * For example, 3 columns with external 16 and internal 8: each column gives up 16 and the left
     * offsets are 16, 8 and 0. Shares that are not whole pixels are rounded.
     */
    private int getStartOffset(int columnIndex, int spanCount) {
        int rowSpacing = 2 * mExternalSpacing + (spanCount - 1) * mInternalSpacing;
        return Math.round(mExternalSpacing
                + columnIndex * (mInternalSpacing - (float) rowSpacing / spanCount));
    }
}
