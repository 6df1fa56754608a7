/*
 * Receives the bitmap Glide loads for an Image, works out the File it belongs in and hands both to
 * a Callbacks implementation; it writes nothing itself. The ImageAction picks the destination:
 * DOWNLOAD asks ImageStorageUtil for a storage path, and any other action puts a filename inside
 * the external cache dir. If the owning fragment is no longer added, the result is dropped and
 * neither callback runs. Callbacks are optional and can be replaced with setCallbacks before the
 * load completes.
 */
package com.ixreza.wallpaper.ui.glide.target;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.model.ImageAction;
import com.ixreza.wallpaper.model.ImageItemType;
import com.ixreza.wallpaper.ui.fragment.BaseFragment;
import com.ixreza.wallpaper.util.ImageStorageUtil;

import java.io.File;

public class DownloadImageTarget extends SimpleTarget<Bitmap> {

    /**
     * Used only to check isAdded and to supply the activity and context for resolving paths.
     */
    private BaseFragment mFragment;
    private Image mImage;
    private ImageAction mAction;
    private ImageItemType.Type mImageItemType;
    /**
     * May be null; every notification is null-checked, so a target without callbacks loads the
     * bitmap and then discards it.
     */
    private Callbacks mCallbacks;

    public DownloadImageTarget(BaseFragment fragment, Image image, ImageAction action, ImageItemType.Type imageItemType, @Nullable Callbacks callbacks) {
        mFragment = fragment;
        mImage = image;
        mAction = action;
        mImageItemType = imageItemType;
        mCallbacks = callbacks;
    }

    public DownloadImageTarget(BaseFragment fragment, Image image, ImageAction action, ImageItemType.Type imageItemType) {
        this(fragment, image, action, imageItemType, null);
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // Ensure that the fragment is attached
        if (mFragment.isAdded()) {
            if (resource != null) {
                // The resource has been loaded
                File outputFile;

                // equals is called on the constant, so a null action does not throw and falls into
                // the cache-dir branch.
                if (ImageAction.DOWNLOAD.equals(mAction)) {
                    // The user wants to download the image
                    // Extract the file path
                    String filePath = ImageStorageUtil.getStorageFilePath(mFragment.getActivity(), mImage, mImageItemType);

                    // A null path ends the load as a failure before any File is built.
                    if (filePath == null) {
                        onFailed();
                        return;
                    }

                    // Create the destination file
                    outputFile = new File(filePath);
                } else {
                    // The user wants to apply the image
                    // Extract the filename
                    String filename = ImageStorageUtil.getFilename(mFragment.getActivity(), mImage, mImageItemType);
                    // Extract the external cache dir
                    File cacheDir = ImageStorageUtil.getExternalCacheDir(mFragment.getContext());

                    if (filename == null) {
                        onFailed();
                        return;
                    }

                    // Create the destination file
                    outputFile = new File(cacheDir, filename);
                }

                // The bitmap, the destination and the request values go back together, so the
                // callback can write or apply the file without keeping its own state.
                if (mCallbacks != null) {
                    mCallbacks.onSuccess(resource, outputFile, mImage, mAction, mImageItemType);
                }
            } else {
                onFailed();
            }
        }
    }

    /**
     * Reached from three places: a null bitmap, a null storage path and a null filename.
     */
    private void onFailed() {
        if (mCallbacks != null) {
            mCallbacks.onFailed();
        }
    }

    public interface Callbacks {
        void onSuccess(Bitmap resource, File outputFile, Image image, ImageAction action, ImageItemType.Type imageItemType);
        void onFailed();
    }
}
