/*
 * Supplies one feed page per value of FeedTabsUtil.Tab for a single category, so the enum's order
 * fixes page order, page count and tab titles. Each page is a CategoryFeedFragment built from the
 * stored category id and the sort order that FeedTabsUtil maps that tab to.
 */
package com.ixreza.wallpaper.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixreza.wallpaper.ui.fragment.feed.CategoryFeedFragment;
import com.ixreza.wallpaper.util.FeedTabsUtil;

public class CategoryFeedPagerAdapter extends SmartFragmentStatePagerAdapter
{
    private int mCategoryId;
    private Context mContext;

    public CategoryFeedPagerAdapter(FragmentManager fragmentManager, Context context, int categoryId)
    {
        super(fragmentManager);

        mCategoryId = categoryId;
        mContext = context;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Position indexes the enum directly, so it must stay below getCount(); reordering the
        // enum values reorders the pages.
        FeedTabsUtil.Tab tab = FeedTabsUtil.Tab.values()[position];

        return CategoryFeedFragment.newInstance(mCategoryId, FeedTabsUtil.getSortByTab(tab));
    }

    /**
     * Always return POSITION_NONE so that all fragments are recreated whenever the data set changes.
     *
     * @param object Fragment object.
     */
    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }

    @Override
    public int getCount()
    {
        return FeedTabsUtil.Tab.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return FeedTabsUtil.Tab.values()[position].getTitle(mContext);
    }
}
