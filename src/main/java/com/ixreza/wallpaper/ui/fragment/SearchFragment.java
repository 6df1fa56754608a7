/*
 * Base for screens with a search box in the app bar. It turns on the options menu, inflates the
 * search menu and gives its search item to the search view. It wires typed and voice queries to
 * this fragment and closes the search whenever the fragment stops. A submitted non-empty query
 * goes to search, which by default opens the search results screen, and then to performNewSearch,
 * an empty hook that subclasses may fill. An empty query shows a message instead. Back presses
 * close an open search before anything else.
 */
package com.ixreza.wallpaper.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.MenuRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindString;
import butterknife.BindView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.ixreza.wallpaper.R;

import java.util.ArrayList;

public abstract class SearchFragment extends BaseNavigationFragment implements MaterialSearchView.OnQueryTextListener {

    @BindView(R.id.search_view)
    MaterialSearchView mSearchView;

    @BindString(R.string.search_empty_query)
    String mSearchEmptyQuery;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the search view never gets its
        // menu item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initSearchView();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closing on stop means the screen comes back with the search box shut.
        mSearchView.closeSearch();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(getMenuRes(), menu);
        MenuItem searchItem = menu.findItem(R.id.menu_item_search);
        mSearchView.setMenuItem(searchItem);
    }

    @Override
    public boolean onBack() {
        boolean handled;
        if (mSearchView.isSearchOpen()) {
            mSearchView.closeSearch();
            handled = true;
        } else {
            handled = super.onBack();
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Voice search results arrive here. Only the first recognized phrase is used, and it is
        // put in the box without submitting. Any other request, or a cancelled one, goes on to the
        // base class.
        if (requestCode == MaterialSearchView.REQUEST_VOICE && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && matches.size() > 0) {
                String searchWrd = matches.get(0);
                if (!TextUtils.isEmpty(searchWrd)) {
                    mSearchView.setQuery(searchWrd, false);
                }
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (TextUtils.isEmpty(query)) {
            showMessage(mSearchEmptyQuery);
        } else {
            search(query);
            performNewSearch();
        }
        // Returning true marks every submit as handled here, including the empty one.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves text-change handling to the search view itself.
        return false;
    }

    public MaterialSearchView getSearchView() {
        return mSearchView;
    }

    @MenuRes
    public int getMenuRes() {
        return com.lorvivia.wallpaper.R.menu.menu_search;
    }

    /**
     * The default action opens a separate results screen; SearchResultsFragment overrides this to
     * stay in place.
     */
    protected void search(String query) {
        getNavigator().openSearchResultsFragment(query);
    }

    protected void performNewSearch() {
    }

    private void initSearchView() {
        mSearchView.setCursorDrawable(R.drawable.cursor_search);
        mSearchView.setVoiceSearch(true);
        mSearchView.setOnQueryTextListener(this);
    }
}
