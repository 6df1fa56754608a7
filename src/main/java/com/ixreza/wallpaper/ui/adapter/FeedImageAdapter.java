/*
 * Shows Image items as RecyclerView rows on top of LoadingListAdapter, which asks this class for
 * item holders and item bindings. Each row loads its picture through the Glide request builder
 * that Callbacks supplies. Glide's ListPreloader gets its builders from the same callback method
 * through getPreloadItems and getPreloadRequestBuilder. The presenter only decides whether a row
 * shows the new-image badge, and taps go back out through Callbacks.onImageClick.
 */
package com.ixreza.wallpaper.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.ListPreloader;
import com.ixreza.api.model.ApiResolution;
import com.ixreza.wallpaper.R;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.presentation.presenter.feed.BaseFeedPresenter;

import java.util.Collections;
import java.util.List;

public class FeedImageAdapter extends LoadingListAdapter<Image> implements ListPreloader.PreloadModelProvider<Image>
{
    private BaseFeedPresenter mFeedPresenter;
    private FeedImageAdapter.Callbacks mCallbacks;
    /**
     * Only its height is read, to size every row's layout.
     */
    private ApiResolution mImageResolution;

    public FeedImageAdapter(BaseFeedPresenter feedPresenter, List<Image> sourceItems, ApiResolution imageResolution, @NonNull Callbacks callbacks)
    {
        super(sourceItems, callbacks);

        mFeedPresenter = feedPresenter;
        mImageResolution = imageResolution;
        // The same callbacks object is also passed to the base class, so it serves both adapters'
        // callback contracts.
        mCallbacks = callbacks;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(LayoutInflater inflater, ViewGroup parent)
    {
        return new FeedImageAdapter.ImageViewHolder(inflater, parent);
    }

    @Override
    protected void bindItemHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        Image image = getSourceItems().get(position);

        ((ImageViewHolder) viewHolder).bindItem(image);
    }

    /**
     * Preloads only the image at position. Returns an empty list (Glide's preloader needs a list)
     * when position is beyond the last index: with 10 items, position 10 gives an empty list and
     * position 9 gives a list holding item 9.
     */
    public List<Image> getPreloadItems(int position)
    {
        return getSourceItems().size() <= position ? Collections.<Image>emptyList() : getSourceItems().subList(position, position + 1);
    }

    /**
     * Uses the same callback as bindItem, so preloaded requests and displayed requests are built
     * the same way.
     */
    public GenericRequestBuilder getPreloadRequestBuilder(Image image)
    {
        return mCallbacks.getImageRequestBuilder(image);
    }

    public class ImageViewHolder extends ItemViewHolder<Image>
    {
        @BindView(R.id.image_item_layout)
        RelativeLayout mItemImageLayout;
        @BindView(R.id.image_item_view)
        ImageView mItemImageView;
        @BindView(R.id.image_item_new_icon)
        ImageView mItemNewIcon;

        private Image mImage;

        ImageViewHolder(LayoutInflater inflater, ViewGroup container)
        {
            super(inflater.inflate(R.layout.image_item_feed, container, false));

            // mItemImageLayout is used right after super(), so the views must already be bound by
            // then; every row gets the height of mImageResolution and wraps its width.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mImageResolution.getHeight());
            mItemImageLayout.setLayoutParams(params);
        }

        @Override
        public void bindItem(Image image)
        {
            mImage = image;

            // Both branches set visibility because holders are recycled; without the else, a
            // holder last bound to a new image would keep the badge.
            if (mFeedPresenter.isNewImage(mImage))
            {
                mItemNewIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                mItemNewIcon.setVisibility(View.GONE);
            }

            mItemImageView.setContentDescription(mImage.getDescription());
            // Glide's into() replaces any earlier request on the same ImageView, so a recycled
            // holder does not show the previous image once it loads.
            mCallbacks.getImageRequestBuilder(mImage).into(mItemImageView);
        }

        @OnClick(R.id.image_item_view)
        public void onImageClick()
        {
            // mImage is null until bindItem runs; after that, a tap reports whichever image was
            // bound last.
            mCallbacks.onImageClick(mImage);
        }

        public ImageView getItemImageView()
        {
            return mItemImageView;
        }

        public Image getImage()
        {
            return mImage;
        }
    }

    /**
     * Extends the base adapter's callbacks, so one object given to the constructor answers both
     * the loading list and this adapter.
     */
    public interface Callbacks extends LoadingListAdapter.Callbacks
    {
        void onImageClick(Image image);

        GenericRequestBuilder getImageRequestBuilder(Image image);
    }
}
