/*
 * Lists tags as text rows on top of the loading list base, showing each tag's title and passing
 * the tapped tag to the callbacks. The base decides row types and positions; this class only
 * builds and binds the tag rows.
 */
package com.ixreza.wallpaper.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixreza.wallpaper.R;
import com.ixreza.wallpaper.model.Tag;

import java.util.List;

public class TagListAdapter extends LoadingListAdapter<Tag> {

    /**
     * The same object the base holds, kept here with the tag callback type because the base field
     * is private.
     */
    private TagListAdapter.Callbacks mCallbacks;

    public TagListAdapter(List<Tag> tags, @NonNull Callbacks callbacks) {
        super(tags, callbacks);
        mCallbacks = callbacks;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new TagViewHolder(inflater, parent);
    }

    @Override
    protected void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // Item rows come before the progress row, so the adapter position is also the index into
        // the source list.
        Tag tag = getSourceItems().get(position);
        TagViewHolder tagViewHolder = (TagViewHolder) holder;
        tagViewHolder.bindItem(tag);
    }

    protected class TagViewHolder extends LoadingListAdapter.ItemViewHolder<Tag> {

        @BindView(R.id.tag_item_view)
        TextView mItemTextView;

        /**
         * Set on each bind, so a click reports the tag last bound to this recycled row.
         */
        private Tag mTag;

        TagViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater.inflate(R.layout.tag_item_list, container, false));
        }

        @Override
        public void bindItem(Tag tag) {
            mTag = tag;
            mItemTextView.setText(mTag.getTitle());
        }

        @OnClick(R.id.tag_item_view)
        public void onTagClick() {
            // Reached through the click listener set up by the view binding.
            mCallbacks.onTagClick(mTag);
        }
    }

    public interface Callbacks extends LoadingListAdapter.Callbacks {
        void onTagClick(Tag tag);
    }
}
