package com.ixreza.wallpaper.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * FragmentStatePagerAdapter that remembers the fragment instantiated at each position, so the
 * pages currently alive can be reached, and that exposes its FragmentManager to subclasses.
 */
public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter
{
    private final FragmentManager mFragmentManager;
    private final SparseArray<Fragment> mRegisteredFragments = new SparseArray<>();

    public SmartFragmentStatePagerAdapter(FragmentManager fragmentManager)
    {
        super(fragmentManager);

        mFragmentManager = fragmentManager;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mRegisteredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        mRegisteredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * @return the fragment at this position, or null when its page is not instantiated.
     */
    public Fragment getRegisteredFragment(int position)
    {
        return mRegisteredFragments.get(position);
    }

    protected FragmentManager getFragmentManager()
    {
        return mFragmentManager;
    }
}
