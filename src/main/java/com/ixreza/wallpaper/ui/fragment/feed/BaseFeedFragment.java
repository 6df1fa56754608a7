/*
 * Shows a three-column grid of image previews backed by a paginated feed presenter; subclasses
 * supply the presenter, the stored items, the clearing of data and the navigation to the item
 * pager. initAdapter builds the adapter and routes its callbacks back here, initRecyclerView sets
 * up the grid and a recycle hook, and setupItems attaches a Glide preloader sized to the shared
 * preview resolution. Images are marked as viewed in three cases: when their holder is recycled,
 * when the fragment pauses while current, and before a refresh clears the data. When the item
 * pager returns RESULT_OK, the adapter is refilled from getItems(), and the paging and scroll
 * state are restored from the result intent.
 */
package com.ixreza.wallpaper.ui.fragment.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.util.FixedPreloadSizeProvider;
import com.ixreza.api.model.ApiImageVariationName;
import com.ixreza.api.model.ApiResolution;
import com.ixreza.wallpaper.R;
import com.ixreza.wallpaper.callback.CategoriesCounterCallbacks;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.presentation.presenter.ImageVariationPresenter;
import com.ixreza.wallpaper.presentation.presenter.PaginatedListPresenter;
import com.ixreza.wallpaper.presentation.presenter.feed.BaseFeedPresenter;
import com.ixreza.wallpaper.presentation.view.FeedView;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;
import com.ixreza.wallpaper.ui.adapter.FeedImageAdapter;
import com.ixreza.wallpaper.ui.adapter.LoadingListAdapter;
import com.ixreza.wallpaper.ui.fragment.BaseRecyclerViewFragment;
import com.ixreza.wallpaper.ui.fragment.itemPager.BaseItemPagerFragment;
import com.ixreza.wallpaper.ui.glide.listener.SimpleImageRequestListener;
import com.ixreza.wallpaper.ui.listener.PreloaderRecyclerViewScrollListener;
import com.ixreza.wallpaper.ui.recyclerview.decoration.GridSpacingItemDecoration;
import com.ixreza.wallpaper.ui.util.DeviceUtil;

import java.util.List;

public abstract class BaseFeedFragment extends BaseRecyclerViewFragment<Image>
    implements FeedView {

    /**
     * Used both for the grid's span count and for dividing the width in
     * getImageSmallPreviewResolution, so cell size and preview size stay in step.
     */
    private static final int GRID_COLUMN_COUNT = 3;
    /**
     * Request code passed to the item pager and checked again in onActivityResult.
     */
    private static final int REQUEST_ITEM_PAGER = 0;
    /**
     * Number of items to preload ahead while scrolling.
     */
    private static final int PRELOAD_ITEMS_COUNT = 9;

    protected static Bundle getBaseArgs() {
        return new Bundle();
    }

    public static int getRequestItemPager() {
        return REQUEST_ITEM_PAGER;
    }

    /**
     * Static cache shared by all instances; once set, later calls ignore the activity they are
     * given.
     */
    private static ApiResolution sImagePreviewResolution;

    /**
     * Width is the screen width minus two external and two internal paddings, divided by the
     * column count, and height keeps the screen's aspect ratio, with integer division truncating.
     * For a 1080x1920 screen with paddings 8 and 4: total padding 24, width (1080-24)/3 = 352,
     * height 352*1920/1080 = 625.
     */
    public static ApiResolution getImageSmallPreviewResolution(@NonNull Activity activity) {
        if (sImagePreviewResolution == null) {
            ApiResolution appScreenResolution = DeviceUtil.getScreenRealResolution(activity);
            Resources resources = activity.getResources();
            int feedExternalPadding = resources.getDimensionPixelSize(R.dimen.feed_external_padding);
            int feedInternalPadding = resources.getDimensionPixelSize(R.dimen.feed_internal_padding);
            int feedPaddingsWidthTotal = (feedExternalPadding * 2) + (feedInternalPadding * 2);

            int screenWidth = appScreenResolution.getWidth();
            int previewWidth = (screenWidth - feedPaddingsWidthTotal) / GRID_COLUMN_COUNT;
            int previewHeight = previewWidth * appScreenResolution.getHeight() / appScreenResolution.getWidth();
            sImagePreviewResolution = new ApiResolution(previewWidth, previewHeight);
        }
        return sImagePreviewResolution;
    }

    /**
     * Get requestBuilder for feed image preview.
     *
     * @param activity
     * @param image    item
     * @return suitable image request builder
     */
    public static GenericRequestBuilder<String, ?, ?, GlideDrawable>
        getImageSmallPreviewRequestBuilder(@NonNull Activity activity, Image image) {

        // The override size below equals the size given to the preloader in setupItems, so
        // preloaded and displayed requests ask Glide for the same size.
        ApiResolution imagePreviewResolution = getImageSmallPreviewResolution(activity);

        String variation = ApiImageVariationName.PREVIEW_SMALL.getName();
        ImageVariationPresenter imageVariationPresenter = new ImageVariationPresenter();
        String imageUrl = imageVariationPresenter.getItemImageVariationUrl(image, variation);
        // Caches both source and transformed images on disk, then crops to fill the preview size
        // exactly.
        return Glide.with(activity)
            .load(imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(imagePreviewResolution.getWidth(), imagePreviewResolution.getHeight())
            .centerCrop();
    }


    /**
     * Set in onAttach and cleared in onDetach, so counter decrements are dropped while detached.
     */
    @Nullable
    private CategoriesCounterCallbacks mCategoriesCounterCallbacks;
    @Nullable
    private FeedImageAdapter mFeedImageAdapter;
    private GridLayoutManager mFeedLayoutManager;
    /**
     * Used as the fallback and error image; it stays null until BitmapWorkerTask posts its result.
     */
    private Drawable mImageEmpty;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the callbacks; any other host fails at once with a
        // RuntimeException.
        if (context instanceof CategoriesCounterCallbacks) {
            mCategoriesCounterCallbacks = (CategoriesCounterCallbacks) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement CategoriesCounterCallbacks");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setPaginationLimits reads getFeedPresenter(), so it has to run after super.onCreate;
        // decoding of the empty preview also starts here.
        setPaginationLimits();
        setVisibleThreshold(5);
        initImageEmpty();
    }

    @Override
    public void onPause() {
        super.onPause();
        //if current, mark items as viewed
        if (isCurrent()) {
            // false marks the images as viewed without notifying the adapter for their cells.
            markVisibleItemsAsViewed(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCategoriesCounterCallbacks = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pager result that carries data reloads the feed; every other result
        // goes to the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ITEM_PAGER && data != null) {
            updateResultFeed(data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void decrementCategoryCounter(int categoryId) {
        if (mCategoriesCounterCallbacks != null) {
            mCategoriesCounterCallbacks.decrementCategoryCounter(categoryId);
        }
    }

    @Override
    public void setCurrentFeed() {
        // Pushes this fragment's isCurrent() value into the presenter; subclasses decide that
        // value.
        getFeedPresenter().setCurrent(isCurrent());
    }

    @Override
    public void setupItems(List<Image> items) {
        super.setupItems(items);

        // Preload size equals the override size in getImageSmallPreviewRequestBuilder, so the
        // preloaded images match the displayed requests.
        ApiResolution imagePreviewResolution = getImagePreviewResolution();
        FixedPreloadSizeProvider<Image> preloadSizeProvider = new FixedPreloadSizeProvider<>(
            imagePreviewResolution.getWidth(), imagePreviewResolution.getHeight());

        // Preloads up to PRELOAD_ITEMS_COUNT items ahead of the scroll position, taking their
        // requests from the adapter.
        getRecyclerView().addOnScrollListener(
            new PreloaderRecyclerViewScrollListener<>(mFeedImageAdapter,
                preloadSizeProvider,
                PRELOAD_ITEMS_COUNT)
        );

        showItemsList();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_base_feed;
    }

    @Override
    @LayoutRes
    protected abstract int getNotFoundViewRes();

    @Override
    protected int getLayoutNotFoundResId() {
        return R.id.layout_feed_not_found_stub;
    }

    protected abstract BaseFeedPresenter getFeedPresenter();

    protected abstract List<Image> getItems();


    @Override
    protected LoadingListAdapter<Image> initAdapter(List<Image> items) {
        // The adapter asks this fragment for request builders and loading-view styling, and
        // reports clicks, which open the item pager.
        mFeedImageAdapter = new FeedImageAdapter(getFeedPresenter(), items, getImagePreviewResolution(),
            new FeedImageAdapter.Callbacks() {
                @Override
                public GenericRequestBuilder getImageRequestBuilder(Image item) {
                    return getImageItemRequestBuilder(item);
                }

                @Override
                public void onImageClick(Image item) {
                    openItemPagerFragment(item);
                }

                @Override
                public void initLoadingView(ProgressBar progressBar) {
                    setProgressBarColored(progressBar);
                }

            });
        return mFeedImageAdapter;
    }

    @Override
    protected void refreshData(TransactionCallback repositoryCallback) {
        // Marks what is on screen as viewed and redraws those cells before the subclass clears the
        // stored feed.
        markVisibleItemsAsViewed(true);
        clearData(repositoryCallback);
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        mFeedLayoutManager = new GridLayoutManager(getContext(), GRID_COLUMN_COUNT);
        // With three columns each image takes one cell, and the loading row takes all three, so it
        // sits alone below the last images.
        mFeedLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = mFeedImageAdapter.getItemViewType(position);
                // get span size depending on item view type
                if (itemViewType == LoadingListAdapter.ViewType.ITEM.getKey()) {
                    // one span for image item
                    return 1;
                } else if (itemViewType == LoadingListAdapter.ViewType.LOADING.getKey()) {
                    // full span for loading indicator
                    return mFeedLayoutManager.getSpanCount();
                } else {
                    // default
                    return 0;
                }
            }
        });
        setRecyclerViewLayoutManager(mFeedLayoutManager);
        // Spacing uses the same two padding dimensions that getImageSmallPreviewResolution
        // subtracts.
        getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(getContext(),
            R.dimen.feed_external_padding, R.dimen.feed_internal_padding));
        // Keep no off-screen views cached
        getRecyclerView().setItemViewCacheSize(0);
        // Because no views are cached off screen, a holder reaches this listener as soon as it
        // leaves the screen, so its Glide request is cleared and its image is marked as viewed
        // (with the argument 3 as given) without delay.
        getRecyclerView().setRecyclerListener(holder -> {
            if (holder instanceof FeedImageAdapter.ImageViewHolder) {
                FeedImageAdapter.ImageViewHolder imageHolder = (FeedImageAdapter.ImageViewHolder) holder;
                // Clear only the item image view
                Glide.clear(imageHolder.getItemImageView());
                getFeedPresenter().markImageAsViewed(imageHolder.getImage(), 3);
            }
        });
    }

    protected abstract void clearData(TransactionCallback repositoryCallback);

    @Override
    protected PaginatedListPresenter getListPresenter() {
        return getFeedPresenter();
    }

    /**
     * The range x..y is inclusive, so the end for subList is y+1, capped at the list size. For
     * example, the range (3,8) over 9 images gives max 9, which covers images 3 to 8. With
     * updateView true the adapter is also notified for that range.
     */
    public void markVisibleItemsAsViewed(boolean updateView) {
        Point visibleItemsRange = getVisibleItemsRange();
        if (visibleItemsRange != null) {
            List<Image> images = getImages();
            int itemCount = images.size();
            int max = visibleItemsRange.y + 1 > itemCount ? itemCount : visibleItemsRange.y + 1;
            List<Image> visibleImages = getImages().subList(visibleItemsRange.x, max);
            getFeedPresenter().markImagesAsViewed(visibleImages);
            if (updateView) {
                updateViews(visibleItemsRange);
            }
        }
    }

    /**
     * Notifies the adapter for the on-screen range without marking anything as viewed.
     */
    public void updateVisibleView() {
        Point visibleItemsRange = getVisibleItemsRange();
        if (visibleItemsRange != null) {
            updateViews(visibleItemsRange);
        }
    }

    protected void setPaginationLimits() {
        // Default page size of 60 items.
        setPaginationLimits(60);
    }

    /**
     * Keeps the fragment's page limit equal to the presenter's, so page indexes from the presenter
     * match the fragment's paging.
     */
    protected void setPaginationLimits(int pageLimit) {
        setPageLimit(pageLimit);
        getFeedPresenter().setPageLimit(pageLimit);
    }

    protected abstract void openItemPagerFragment(Image image);

    protected FeedImageAdapter getFeedImageAdapter() {
        return mFeedImageAdapter;
    }

    /**
     * The adapter's source list, so it needs initAdapter to have run.
     */
    protected List<Image> getImages() {
        return getFeedImageAdapter().getSourceItems();
    }

    /**
     * The base feed always counts as current; subclasses override this.
     */
    protected boolean isCurrent() {
        return true;
    }

    private void initImageEmpty() {
        final ApiResolution imagePreviewResolution = getImagePreviewResolution();
        // Decodes the empty-preview drawable off the main thread, scaled to the preview size.
        new BitmapWorkerTask(imagePreviewResolution)
            .execute(R.drawable.image_empty_preview);
    }

    private void updateResultFeed(@NonNull Intent data) {
        // clear feed adapter change listeners before replacing the source items
        getFeedImageAdapter().clearChangeListeners();
        // Takes the items fresh from getItems() and redraws the list.
        getFeedImageAdapter().setSourceItems(getItems());
        updateView();

        // Total count and scroll position both come from the pager's result intent.
        setItemsTotalCount(BaseItemPagerFragment.getResultImagesCount(data));
        setScrollPosition(BaseItemPagerFragment.getResultScrollPosition(data));

        if (getImages().isEmpty()) {
            showNotFoundView();
        } else {
            // If fewer images are held than the total, the endless listener resumes from the
            // presenter's last page index for the adapter's item count; if all are held, any
            // pending load is cancelled.
            if (getEndlessScrollListener() != null) {
                if (getImages().size() < getItemsTotalCount()) {
                    int lastPageIndex = getFeedPresenter().getLastPageIndex(getFeedImageAdapter().getItemCount());
                    getEndlessScrollListener().setCurrentPage(lastPageIndex);
                } else {
                    getFeedPresenter().cancelLoad();
                }
            }
            if (getRecyclerView() != null) {
                getRecyclerView().scrollToPosition(getScrollPosition());
            }
        }
    }

    /**
     * Returns null when there is no recycler view or layout manager, when nothing is laid out, or
     * when the first visible position is past the images, such as the loading row alone. last is
     * clamped to the images: with 10 images and positions 6..10 visible, the range is (6,9).
     */
    @Nullable
    private Point getVisibleItemsRange() {
        Point visibleItemsRange = null;
        if (getRecyclerView() != null && mFeedLayoutManager != null) {
            int first = mFeedLayoutManager.findFirstVisibleItemPosition();
            int last = mFeedLayoutManager.findLastVisibleItemPosition();
            if (first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION) {
                List<Image> images = getImages();
                if (first > images.size() - 1) {
                    return null;
                } else if (last > images.size() - 1) {
                    last = images.size() - 1;
                }
                visibleItemsRange = new Point(first, last);
            }
        }
        return visibleItemsRange;
    }

    /**
     * The range is inclusive, so (3,8) notifies 6 items starting at position 3.
     */
    private void updateViews(@NonNull Point visibleItemsRange) {
        if (mFeedImageAdapter != null) {
            int first = visibleItemsRange.x;
            int last = visibleItemsRange.y;
            int count = last - first + 1;
            mFeedImageAdapter.notifyItemRangeChanged(first, count);
        }
    }

    private ApiResolution getImagePreviewResolution() {
        // Uses the static cached resolution, which is computed from this activity only on the
        // first call.
        return getImageSmallPreviewResolution(getActivity());
    }

    private GenericRequestBuilder getImageItemRequestBuilder(Image image) {
        // The current feed loads at HIGH priority and other feeds at LOW, so its previews are
        // fetched first.
        Priority loadImagePriority = isCurrent() ? Priority.HIGH : Priority.LOW;
        // The placeholder colour shows while loading, and mImageEmpty covers both a null URL and a
        // failed load.
        return getImageSmallPreviewRequestBuilder(getActivity(), image)
            .listener(new SimpleImageRequestListener<>(this))
            .priority(loadImagePriority)
            .placeholder(R.color.image_container)
            .fallback(mImageEmpty)
            .error(mImageEmpty);
    }

    /**
     * Decodes the drawable resource passed as the first execute argument into a BitmapDrawable
     * scaled to the given resolution, then stores it in mImageEmpty.
     */
    private class BitmapWorkerTask extends AsyncTask<Integer, Void, BitmapDrawable> {
        private int mImageResId = 0;
        private ApiResolution mResolution;

        BitmapWorkerTask(ApiResolution resolution) {
            mResolution = resolution;
        }

        @Override
        protected BitmapDrawable doInBackground(Integer... params) {
            mImageResId = params[0];
            // Returns null if the fragment is no longer added, because getResources needs a host;
            // onPostExecute then stores null.
            if (!isAdded()) {
                return null;
            } else {
                Resources resources = getResources();

                // Decode the resource and copy it to a mutable RGB_565 bitmap.
                Bitmap bitmap = BitmapFactory.decodeResource(resources, mImageResId);
                bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

                // Scales to the preview size without filtering.
                bitmap = Bitmap.createScaledBitmap(bitmap,
                    mResolution.getWidth(),
                    mResolution.getHeight(), false);
                return new BitmapDrawable(resources, bitmap);
            }
        }

        @Override
        protected void onPostExecute(BitmapDrawable bitmapDrawable) {
            // Runs on the main thread, the same thread that builds image requests reading
            // mImageEmpty.
            mImageEmpty = bitmapDrawable;
        }
    }
}
