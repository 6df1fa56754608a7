package com.ixreza.wallpaper.ui.listener;

/**
 * Base class for adding endless scroll behaviour to a view.
 *
 */
public abstract class BaseEndlessViewScrollListener {

    private static final int DEFAULT_VISIBLE_THRESHOLD = 5;
    private int mCurrentPage = 0;
    private int mPreviousTotalItemCount = 0;
    /**
     * Starts true so the first non-empty count is recorded as the baseline before a page can be
     * requested.
     */
    private boolean mLoading = true;
    private int mStartingPageIndex = 0;
    private int mVisibleThreshold = DEFAULT_VISIBLE_THRESHOLD;

    public BaseEndlessViewScrollListener(int visibleThreshold) {
        this.mVisibleThreshold = visibleThreshold;
    }

    public BaseEndlessViewScrollListener() {
        this(DEFAULT_VISIBLE_THRESHOLD);
    }

    /**
     * Set a new current page, if you need to force the current value,
     * for example when resuming the Activity or the Fragment.
     */
    public void setCurrentPage(int currentPage) {
        // Only the page number changes; the loading flag and stored count stay, and the next
        // onLoad receives currentPage + 1.
        this.mCurrentPage = currentPage;
    }

    /**
     * Execute the load method according to the scroll position.
     *
     * @param lastVisibleItemPosition The position of the last visible item.
     * @param totalItemCount          The total number of items in the view.
     */
    public void onScrolled(int lastVisibleItemPosition, int totalItemCount) {
        // If the total item count is less than the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < this.mPreviousTotalItemCount) {
            // A shrinking count means the data was replaced, so paging restarts from the starting
            // index.
            this.mCurrentPage = this.mStartingPageIndex;
            this.mPreviousTotalItemCount = totalItemCount;

            // An emptied list waits until items arrive again before another page may be requested.
            if (totalItemCount == 0) {
                this.mLoading = true;
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (this.mLoading && (totalItemCount > this.mPreviousTotalItemCount)) {
            this.mLoading = false;
            this.mPreviousTotalItemCount = totalItemCount;
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoad to
        // fetch the data.
        if (!this.mLoading && (lastVisibleItemPosition + this.mVisibleThreshold) > totalItemCount) {
            this.mCurrentPage++;
            this.onLoad(this.mCurrentPage, totalItemCount);
            // Set after onLoad so further scrolls don't request the same page again until the item
            // count grows.
            this.mLoading = true;
        }
    }

    public abstract void onLoad(int page, int totalItemCount);
}
