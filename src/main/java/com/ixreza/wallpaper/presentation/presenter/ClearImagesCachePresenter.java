/*
 * Clears Glide's image caches. clearImagesCache empties the memory cache on the calling thread,
 * then starts an AsyncTask that clears the disk cache in the background. The view is not told when
 * either step finishes.
 */
package com.ixreza.wallpaper.presentation.presenter;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.arellomobile.mvp.InjectViewState;
import com.bumptech.glide.Glide;
import com.ixreza.wallpaper.presentation.view.ClearImagesCacheView;

@InjectViewState
public class ClearImagesCachePresenter extends BasePresenter<ClearImagesCacheView> {

    private Glide mGlide;

    public ClearImagesCachePresenter(Glide glide) {
        mGlide = glide;
    }

    @SuppressLint("StaticFieldLeak")
    public void clearImagesCache() {
        mGlide.clearMemory();
        new ClearImagesCacheTask().execute();
    }

    private void clearImagesCacheDir() {
        mGlide.clearDiskCache();
    }

    @SuppressLint("StaticFieldLeak")
    private class ClearImagesCacheTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Glide's disk cache clearing has to run off the main thread, so it runs inside the
            // AsyncTask.
            clearImagesCacheDir();
            return null;
        }
    }

}
