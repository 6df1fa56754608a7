/*
 * Lists the ImageItemType choices for one ImageAction in a RecyclerView. Each row shows the type's
 * icon, title and a locale-dependent description. A tap reports the adapter's action together with
 * the tapped type through Callbacks. The list and the action are fixed at construction, and no
 * method here replaces them.
 */
package com.ixreza.wallpaper.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixreza.wallpaper.R;
import com.ixreza.wallpaper.model.ImageAction;
import com.ixreza.wallpaper.model.ImageItemType;
import com.ixreza.wallpaper.util.AppUtil;

import java.util.List;
import java.util.Locale;

public class ImageItemTypeAdapter extends RecyclerView.Adapter<ImageItemTypeAdapter.ImageItemTypeViewHolder>
{
    private List<ImageItemType> mItemTypes;
    private ImageItemTypeAdapter.Callbacks mCallbacks;
    /**
     * The same action is reported for every row; only the type differs between taps.
     */
    private ImageAction mAction;

    public ImageItemTypeAdapter(List<ImageItemType> itemTypes, ImageAction action, @Nullable Callbacks callbacks)
    {
        mItemTypes = itemTypes;
        mAction = action;
        // May be null, in which case taps are ignored.
        mCallbacks = callbacks;
    }

    @Override
    public ImageItemTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ImageItemTypeViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(ImageItemTypeViewHolder holder, int position)
    {
        holder.bindItem(mItemTypes.get(position));
    }

    @Override
    public int getItemCount()
    {
        return mItemTypes.size();
    }

    class ImageItemTypeViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.image_type_item_icon)
        ImageView mIcon;
        @BindView(R.id.image_type_item_title)
        TextView mTitle;
        @BindView(R.id.image_type_item_description)
        TextView mDescription;

        private ImageItemType mImageItemType;
        private Locale mLocale;

        ImageItemTypeViewHolder(LayoutInflater inflater, ViewGroup container)
        {
            super(inflater.inflate(R.layout.image_type_item_list, container, false));

            // The fields must be bound here before any bindItem call uses them.
            ButterKnife.bind(this, itemView);
            // The locale is read once per holder from the parent's context and reused on every
            // rebind to format the description.
            mLocale = AppUtil.getLocale(container.getContext());
        }

        @OnClick(R.id.image_type_item_layout)
        public void onClick()
        {
            if (mCallbacks != null)
            {
                // mImageItemType comes from the most recent bindItem, so the type reported is the
                // one currently shown in the row.
                mCallbacks.onItemTypeClick(mAction, mImageItemType.getType());
            }
        }

        void bindItem(ImageItemType imageItemType)
        {
            mImageItemType = imageItemType;

            mIcon.setImageResource(mImageItemType.getIconResId());
            mTitle.setText(mImageItemType.getTitleResId());
            mDescription.setText(mImageItemType.getDescription(mLocale));

        }
    }

    /**
     * Receives clicks on item types.
     */
    public interface Callbacks
    {
        void onItemTypeClick(ImageAction action, ImageItemType.Type type);
    }
}
