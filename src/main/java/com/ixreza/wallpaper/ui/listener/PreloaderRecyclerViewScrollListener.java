/*
 * Adapts Glide's ListPreloader to a RecyclerView. The constructor builds the preloader from the
 * model provider, size provider and maxPreload, then wraps it in a
 * RecyclerToListViewScrollListener. Each RecyclerView onScrolled call is passed straight to that
 * wrapper.
 */
package com.ixreza.wallpaper.ui.listener;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.ListPreloader;

/**
 * A {@link RecyclerView.OnScrollListener} class for indicating when to preload
 * more views.
 *
 */
public final class PreloaderRecyclerViewScrollListener<T> extends RecyclerView.OnScrollListener {
    private final RecyclerToListViewScrollListener mRecyclerScrollListener;

    /**
     * maxPreload goes to ListPreloader unchanged and limits how many items ahead it requests.
     */
    public PreloaderRecyclerViewScrollListener(ListPreloader.PreloadModelProvider<T> preloadModelProvider,
                                               ListPreloader.PreloadSizeProvider<T> preloadDimensionProvider, int maxPreload) {
        ListPreloader<T> listPreloader =
                new ListPreloader<T>(preloadModelProvider, preloadDimensionProvider, maxPreload);
        mRecyclerScrollListener = new RecyclerToListViewScrollListener(listPreloader);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        mRecyclerScrollListener.onScrolled(recyclerView, dx, dy);
    }
}
