/*
 * Binds CategoryFragment in two layers. The superclass constructor binds the search view and its
 * string first, then this one adds its own fields. unbind() runs in reverse: it clears its own
 * views, then calls the superclass, which clears the search view.
 */
package com.ixreza.wallpaper.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.ixreza.wallpaper.R;

/**
 * Adds the sort tabs, the feed pager and the title string to the search view bindings of the
 * superclass.
 */
public class CategoryFragment_ViewBinding extends SearchFragment_ViewBinding {
  private CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    // Must come first: a missing search view throws before any of this class's fields are touched.
    super(target, source);

    // Kept in its own field with the subclass type, since the superclass's target field is
    // private.
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.feed_view_pager, "field 'mViewPager'", ViewPager.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // unbind() leaves mTitle in place.
    target.mTitle = res.getString(R.string.navigation_item_all);
  }

  @Override
  public void unbind() {
    CategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    // Called last, as the @CallSuper on the superclass method requires; it has its own target
    // check, so it also throws if run twice.
    super.unbind();
  }
}
