/*
 * Shows one category's tags as a paginated vertical list and turns a tag tap into a keyword
 * search. The category id comes from the creation arguments and is saved with the instance state.
 * Each page request passes that id, the offset and the app language to TagListPresenter. The
 * overrides supply layout, adapter, not-found view and presenter to BaseRecyclerViewFragment.
 * onAttach finds the SearchCallbacks host, preferring the parent fragment over the activity, and
 * onDetach drops it.
 */
package com.ixreza.wallpaper.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ProgressBar;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.ixreza.api.model.ApiLang;
import com.ixreza.api.network.ApiService;
import com.ixreza.wallpaper.R;
import com.ixreza.wallpaper.model.Tag;
import com.ixreza.wallpaper.presentation.presenter.PaginatedListPresenter;
import com.ixreza.wallpaper.presentation.presenter.TagListPresenter;
import com.ixreza.wallpaper.presentation.view.TagListView;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;
import com.ixreza.wallpaper.ui.adapter.LoadingListAdapter;
import com.ixreza.wallpaper.ui.adapter.TagListAdapter;
import com.ixreza.wallpaper.util.AppUtil;

import java.util.List;

/**
 * Paginated tag list for a category.
 */
public class TagListFragment extends BaseRecyclerViewFragment<Tag> implements TagListView {

    private static final String ARG_TAG_LIST_CATEGORY_ID = "tag_list_category_id";

    private static final String KEY_TAGS_CATEGORY_ID = "tags_category_id";

    /**
     * The category whose tags are listed. It stays 0 if neither an arguments bundle nor a saved
     * state bundle sets it.
     */
    private int mCategoryId;

    private SearchCallbacks mSearchCallbacks;

    @InjectPresenter
    TagListPresenter mTagListPresenter;

    /**
     * Stores the category id in the arguments, so it is available again when the system recreates
     * the fragment.
     */
    public static TagListFragment newInstance(int categoryId) {
        Bundle args = new Bundle();
        args.putInt(ARG_TAG_LIST_CATEGORY_ID, categoryId);

        TagListFragment fragment = new TagListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @ProvidePresenter
    TagListPresenter provideTagListPresenter() {
        return new TagListPresenter(getSharedPreferences(), getPageLimit());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A tag list nested in another fragment reports to that fragment; otherwise the hosting
        // activity must handle searches. Any other host fails at attach time with a
        // RuntimeException.
        Object parentTarget = (getParentFragment() != null) ? getParentFragment() : context;

        if (!(parentTarget instanceof SearchCallbacks)) {
            throw new RuntimeException(parentTarget.toString()
                    + " must implement TagListFragment.SearchCallbacks");
        }
        mSearchCallbacks = (SearchCallbacks) parentTarget;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a tag click after detach is ignored by the null check in onTagClick.
        mSearchCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TAGS_CATEGORY_ID, mCategoryId);
    }

    @Override
    protected void initArguments(@Nullable Bundle arguments) {
        super.initArguments(arguments);

        if (arguments != null) {
            // A missing key falls back to CATEGORY_ID_ALL; a null bundle leaves the current value
            // untouched.
            mCategoryId = arguments.getInt(ARG_TAG_LIST_CATEGORY_ID, ApiService.CATEGORY_ID_ALL);
        }
    }

    @Override
    protected void initSavedInstanceState(@Nullable Bundle savedInstanceState) {
        super.initSavedInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the id written by onSaveInstanceState, with the same CATEGORY_ID_ALL
            // fallback.
            mCategoryId = savedInstanceState.getInt(KEY_TAGS_CATEGORY_ID, ApiService.CATEGORY_ID_ALL);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tag_list;
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();

        LinearLayoutManager tagLayoutManager = new LinearLayoutManager(getContext());
        setRecyclerViewLayoutManager(tagLayoutManager);
        // With a cache size of 0, no detached item views are held aside, so every row scrolled
        // back into view is rebound through the adapter.
        getRecyclerView().setItemViewCacheSize(0);
    }

    @Override
    protected void processRequest(int offset) {
        ApiLang lang = AppUtil.getLang(getContext());
        // The offset comes from the caller. The language is read on every request, so a language
        // change affects the next page.
        mTagListPresenter.loadItems(mCategoryId, offset, lang);
    }

    /**
     * The repository callback is never invoked here.
     */
    @Override
    protected void refreshData(TransactionCallback repositoryCallback) {
        // Nothing to refresh.
    }

    @Override
    protected int getLayoutNotFoundResId() {
        return R.id.layout_tags_not_found_stub;
    }

    @Override
    @LayoutRes
    protected int getNotFoundViewRes() {
        return R.layout.fragment_tag_list_not_found;
    }

    @Override
    protected LoadingListAdapter<Tag> initAdapter(List<Tag> items) {
        return new TagListAdapter(items, new TagListAdapter.Callbacks() {

            @Override
            public void onTagClick(Tag tag) {
                if (mSearchCallbacks != null) {
                    // Only the tag title is forwarded, and it is used as the search keyword.
                    mSearchCallbacks.searchByTag(tag.getTitle());
                }
            }


            @Override
            public void initLoadingView(ProgressBar progressBar) {
                TagListFragment.this.setProgressBarColored(progressBar);
            }

        });
    }

    @Override
    protected PaginatedListPresenter getListPresenter() {
        return mTagListPresenter;
    }

    /**
     * The host must implement this to run a search when a tag is picked.
     */
    public interface SearchCallbacks {
        void searchByTag(String keyWord);
    }
}
