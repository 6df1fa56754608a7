/*
 * Shows a list of Realm items followed, while loading is on, by one extra progress row at the end.
 * Subclasses supply the item holders and their binding, while this class picks each row's type
 * from mCount and the loading flag. When the source is a valid RealmResults, a change listener
 * updates mCount and reports growth as an insertion and anything else as a full refresh.
 * setSourceItems swaps the source and moves the listener, and the Callbacks object sets up each
 * new progress bar.
 */
package com.ixreza.wallpaper.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreza.wallpaper.R;

import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * UI adapter for loading item views and progress bar.
 */

public abstract class LoadingListAdapter<T extends RealmObject> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by each new LoadingViewHolder, which passes its progress bar to initLoadingView.
     */
    private Callbacks mCallbacks;
    private List<T> mSourceItems = new ArrayList<>();
    /**
     * mCount is the number of item rows shown; mPreviousCount is the count before the latest
     * setCount call, which the change listener compares against to pick a notification.
     */
    private int mCount;
    private int mPreviousCount;

    /**
     * Starts true, so a new adapter shows the progress row until setLoading(false) is called.
     */
    private boolean mIsLoading = true;

    public LoadingListAdapter(List<T> sourceItems, @NonNull Callbacks callbacks) {
        mSourceItems = sourceItems;
        setCount(mSourceItems.size());
        // Removes every listener on the given results, including ones added elsewhere, before
        // adding this adapter's own.
        clearChangeListeners();
        addChangeListener();
        mCallbacks = callbacks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any other view type yields null.
        return viewType == ViewType.ITEM.getKey() ? getItemViewHolder(inflater, parent)
            : viewType == ViewType.LOADING.getKey() ? getLoadingViewHolder(inflater, parent) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bindItemHolder(holder, position);
        } else if (holder instanceof LoadingListAdapter.LoadingViewHolder) {
            bindLoadingHolder(holder);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 20 items while loading gives 21 rows, the last one being the progress row.
        return mCount + (isLoading() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 20 items and loading on, positions 0 to 19 are items and position 20 is the
        // progress row.
        return (isLoading() && position >= mCount) ? ViewType.LOADING.getKey() : ViewType.ITEM.getKey();
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void setLoading(boolean isLoading) {
        boolean isLoadingChanged = isLoading() != isLoading;
        mIsLoading = isLoading;
        // Only a change from loading to not loading sends a notification; switching loading on
        // sends none.
        if (isLoadingChanged && !isLoading()) {
            // the progress item was the last one, right after the source items
            notifyItemRemoved(getItemCount());
        }
    }

    public List<T> getSourceItems() {
        // Plain lists are returned as they are, while RealmResults that are no longer valid are
        // replaced by a new empty list.
        return (mSourceItems instanceof RealmResults) && !((RealmResults<T>) mSourceItems).isValid() ? new ArrayList<>() : mSourceItems;
    }

    public void setSourceItems(List<T> sourceItems) {
        // The old source's listeners are removed first, so only the new results notify this
        // adapter.
        clearChangeListeners();
        mSourceItems = sourceItems;
        setCount(mSourceItems.size());
        addChangeListener();
    }
    
    public void clearChangeListeners() {
        if (isValidSourceItems()) {
            ((RealmResults<T>) mSourceItems).removeAllChangeListeners();
        }
    }
    
    private void addChangeListener() {
        if (isValidSourceItems()) {
            ((RealmResults<T>) mSourceItems).addChangeListener(updatedItems -> {
                // setCount moves the old count into mPreviousCount before the comparison below.
                setCount(updatedItems.size());
                // Growth is reported as an insert at the old end, e.g. 20 → 30 inserts 10 rows at
                // position 20. A shrink, or a change that keeps the size, redraws the whole list
                // because the changed positions are not known.
                if (mPreviousCount != mCount) {
                    int deltaCount = Math.abs(mCount - mPreviousCount);
                    if (mPreviousCount < mCount) {
                        notifyItemRangeInserted(mPreviousCount, deltaCount);
                    } else {
                        notifyDataSetChanged();
                    }
                } else {
                    notifyDataSetChanged();
                }
            });
        }
    }

    private boolean isValidSourceItems() {
        // False for plain lists, so those never get a change listener.
        return (mSourceItems instanceof RealmResults) && ((RealmResults<T>) mSourceItems).isValid();
    }

    protected abstract RecyclerView.ViewHolder getItemViewHolder(LayoutInflater inflater, ViewGroup parent);
    protected abstract void bindItemHolder(RecyclerView.ViewHolder holder, int position);


    private RecyclerView.ViewHolder getLoadingViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new LoadingViewHolder(inflater, parent);
    }

    private void bindLoadingHolder(RecyclerView.ViewHolder holder) {
        LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
        loadingViewHolder.bindProgress();
    }

    private void setCount(int count) {
        // Called at construction, on each source swap and on each Realm change.
        mPreviousCount = mCount;
        mCount = count;
    }

    protected class LoadingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.progress_bar_feed)   ProgressBar mProgressBar;

        LoadingViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater.inflate(R.layout.progress_bar_feed, container, false));
            ButterKnife.bind(this, itemView);
            // Runs once per created holder; as an inner class the holder reads the adapter's
            // callbacks.
            mCallbacks.initLoadingView(mProgressBar);
        }

        private void bindProgress() {
            // Runs on every bind, so the bar is indeterminate whenever the row is shown.
            mProgressBar.setIndeterminate(true);
        }
    }


    protected static abstract class ItemViewHolder<E> extends RecyclerView.ViewHolder {
        public ItemViewHolder(View view) {
            super(view);
            // Binds the subclass's annotated fields against the row view.
            ButterKnife.bind(this, itemView);
        }

        public abstract void bindItem(E item);
    }

    /**
     * Keys 0 and 1 are the values returned by getItemViewType and checked in onCreateViewHolder.
     */
    public enum ViewType {
        ITEM(0),
        LOADING(1);

        private final int mKey;

        ViewType(int key) {
            mKey = key;
        }

        public int getKey() {
            return mKey;
        }
    }

    public interface Callbacks {
        void initLoadingView(ProgressBar progressBar);
    }

}
