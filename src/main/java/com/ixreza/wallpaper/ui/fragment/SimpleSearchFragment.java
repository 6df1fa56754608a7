package com.ixreza.wallpaper.ui.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Abstract search fragment - is container for a child fragment.
 */
public abstract class SimpleSearchFragment extends SearchFragment {

    /**
     * The title is set before the child is attached, so a subclass's getTitle() runs once per view
     * creation, including after a configuration change.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getTitle());
        initChildFragment();
    }

    /**
     * Fragment title, provided by each concrete fragment.
     *
     * @return Custom fragment title.
     */
    protected abstract String getTitle();

    /**
     * Child fragment container id - view which should contain the child fragment.
     *
     * @return Child fragment container resource id.
     */
    @IdRes
    protected abstract int getChildFragmentContainerIdRes();

    /**
     * Child fragment tag.
     *
     * @return Child fragment tag.
     */
    protected abstract String getChildFragmentTag();

    /**
     * Specific fragment which should be a child.
     *
     * @return Child fragment.
     */
    protected abstract Fragment createChildFragment();

    /**
     * Attaches the child fragment into the subclass's container unless one with the same tag
     * already exists.
     */
    protected void initChildFragment() {
        FragmentManager manager = getChildFragmentManager();
        Fragment fragment = manager.findFragmentByTag(getChildFragmentTag());

        // After a configuration change the child manager restores the previous child under its
        // tag; replacing it again would put a fresh instance in its place and drop its state.
        if (fragment == null) {
            manager.beginTransaction()
                    .replace(getChildFragmentContainerIdRes(), createChildFragment(), getChildFragmentTag())
                    .commit();
        }
    }
}
