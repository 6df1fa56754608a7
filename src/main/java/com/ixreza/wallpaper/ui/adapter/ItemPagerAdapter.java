/*
 * Pages through Image items, one ItemFragment per image, and while loading appends one extra page
 * holding an argument-free ItemFragment as a placeholder. When the source list is a valid
 * RealmResults, a change listener tracks its size, reports growth or shrinkage to
 * SourceChangeListener and refreshes the pager. Any other list is paged as given but never
 * watched. getItemPosition returns POSITION_NONE, so each notifyDataSetChanged rebuilds every
 * page. setSourceItems moves the listener from the old results to the new ones.
 */
package com.ixreza.wallpaper.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.ui.fragment.ItemFragment;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ItemPagerAdapter extends SmartFragmentStatePagerAdapter
{
    private List<Image> mSourceItems = new ArrayList<>();
    private SourceChangeListener mSourceChangeListener;
    /**
     * Position of the placeholder page while it exists, otherwise null.
     */
    private Integer mLoadingPosition = null;

    /**
     * Starts true, so a new adapter shows the placeholder page until setLoading(false) is called.
     */
    private boolean mIsLoading = true;

    /**
     * mCount is the last size seen and mPreviousCount the one before it, which lets the listener
     * compute how much the list changed.
     */
    private int mCount;
    private int mPreviousCount;

    public ItemPagerAdapter(FragmentManager fragmentManager, List<Image> sourceItems, @Nullable SourceChangeListener listener)
    {
        super(fragmentManager);

        mSourceItems = sourceItems;
        setCount(mSourceItems.size());
        mSourceChangeListener = listener;

        clearChangeListeners();
        addChangeListener();
    }

    @Override
    public Fragment getItem(int position)
    {
        Image image = mSourceItems.get(position);
        return ItemFragment.newInstance(image.getId());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        Object item;

        // Only the page after the last item can be the placeholder: with 5 items while loading,
        // getCount is 6 and position 5 gets it.
        if (isLoading() && position >= mCount)
        {
            ItemFragment loadingFragment = ItemFragment.newInstance();
            item = loadingFragment;

            // Added with its own transaction and committed at once instead of going through super,
            // so the base adapter keeps no record of it.
            getFragmentManager()
                    .beginTransaction()
                    .add(container.getId(), loadingFragment)
                    .commitNowAllowingStateLoss();

            // Remembered so destroyItem can tell the placeholder apart from real pages.
            mLoadingPosition = position;
        }
        else
        {
            item = super.instantiateItem(container, position);
        }

        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The placeholder is removed the same way it was added and its marker is cleared; every
        // other page goes to the base adapter.
        if (mLoadingPosition != null && position == mLoadingPosition)
        {
            ItemFragment loadingFragment = (ItemFragment) object;

            getFragmentManager()
                    .beginTransaction()
                    .remove(loadingFragment)
                    .commitNowAllowingStateLoss();

            mLoadingPosition = null;
        }
        else
        {
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public int getCount()
    {
        // The extra page exists only while loading: 8 items give 9 pages while loading and 8 once
        // loading stops.
        return mCount + (isLoading() ? 1 : 0);
    }

    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }

    public void setLoading(boolean dataIsLoading)
    {
        boolean oldValue = mIsLoading;
        mIsLoading = dataIsLoading;

        if (oldValue != mIsLoading)
        {
            // Refreshes only on a real change, which adds or drops the placeholder page.
            notifyDataSetChanged();
        }
    }

    @Nullable
    public Integer getLoadingPosition()
    {
        return mLoadingPosition;
    }

    public void setSourceItems(List<Image> sourceItems)
    {
        clearChangeListeners();
        mSourceItems = sourceItems;
        setCount(mSourceItems.size());
        addChangeListener();
    }

    public List<Image> getSourceItems()
    {
        // Non-Realm lists and invalidated results come back as a new empty list, not the stored
        // one.
        return isValidSourceItems() ? mSourceItems : new ArrayList<Image>();
    }

    public void clearChangeListeners()
    {
        if (isValidSourceItems())
        {
            RealmResults<Image> realmList = (RealmResults) mSourceItems;
            // Removes every listener on these results, not only the one added by this adapter.
            realmList.removeAllChangeListeners();
        }
    }

    private void addChangeListener()
    {
        if (isValidSourceItems())
        {
            RealmResults<Image> realmList = (RealmResults) mSourceItems;

            realmList.addChangeListener(updatedItems ->
            {
                // Shifts the old count into mPreviousCount before the new size is compared.
                setCount(updatedItems.size());

                // Changes that keep the size, such as edits in place, neither notify the listener
                // nor refresh the pager.
                if (mPreviousCount != mCount)
                {
                    if (mSourceChangeListener != null)
                    {
                        // Going from 10 to 14 items reports onAddItems(4); going from 10 to 7
                        // reports onRemoveItems(3).
                        int deltaCount = Math.abs(mCount - mPreviousCount);

                        if (mPreviousCount < mCount)
                        {
                            mSourceChangeListener.onAddItems(deltaCount);
                        }
                        else
                        {
                            mSourceChangeListener.onRemoveItems(deltaCount);
                        }
                    }

                    try
                    {
                        notifyDataSetChanged();
                    }
                    catch (NullPointerException e)
                    {
                    }
                }
            });
        }
    }

    private boolean isValidSourceItems()
    {
        // isValid turns false once the results can no longer be used, for example after their
        // Realm is closed; listener calls are skipped from then on.
        return mSourceItems instanceof RealmResults && ((RealmResults) mSourceItems).isValid();
    }

    private boolean isLoading()
    {
        return mIsLoading;
    }

    private void setCount(int count)
    {
        // Every call shifts the old value down, including the constructor's first call, where
        // mPreviousCount becomes 0.
        mPreviousCount = mCount;
        mCount = count;
    }

    public interface SourceChangeListener
    {
        void onAddItems(int count);

        void onRemoveItems(int count);
    }
}
