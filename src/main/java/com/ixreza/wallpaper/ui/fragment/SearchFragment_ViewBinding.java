/*
 * Binds a SearchFragment's MaterialSearchView and reads its empty-query message from the source
 * view's resources, both in the constructor. CategoryFragment_ViewBinding builds on this class: it
 * calls this constructor first and finishes its own unbind() with this one.
 */
package com.ixreza.wallpaper.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.ixreza.wallpaper.R;

/**
 * Binds the search view and the empty query message shared by every SearchFragment. Unbind clears
 * only the view.
 */
public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the view is missing or not a
    // MaterialSearchView.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", MaterialSearchView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.mSearchEmptyQuery = res.getString(R.string.search_empty_query);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second call finds target null and throws.
    this.target = null;

    target.mSearchView = null;
  }
}
