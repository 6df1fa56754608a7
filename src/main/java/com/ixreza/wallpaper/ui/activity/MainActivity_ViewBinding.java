/*
 * Looks up MainActivity's drawer, navigation view, empty view and its progress bar, and reads one
 * string, all in the constructor. unbind() nulls those four view fields and can run only once.
 */
package com.ixreza.wallpaper.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixreza.wallpaper.R;

/**
 * Binds the drawer views of MainActivity from its window's decor view, and the site url string.
 * Unbind clears only the views.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window, so the activity must have set its content view before this runs
    // or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is absent from the
    // source view or the view found has another type.
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    target.mNavEmptyView = Utils.findRequiredViewAsType(source, R.id.nav_empty_view, "field 'mNavEmptyView'", LinearLayout.class);
    target.mNavEmptyViewProgressBar = Utils.findRequiredViewAsType(source, R.id.nav_empty_view_progress_bar, "field 'mNavEmptyViewProgressBar'", ProgressBar.class);

    // The string comes from the source view's context, so it follows that context's configuration,
    // such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mSiteUrl = res.getString(R.string.site_url);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind() throw instead of silently nulling the fields
    // again.
    this.target = null;

    // mSiteUrl stays set, since a String holds no reference to the view tree.
    target.mDrawer = null;
    target.mNavigationView = null;
    target.mNavEmptyView = null;
    target.mNavEmptyViewProgressBar = null;
  }
}
