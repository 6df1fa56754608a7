/*
 * Downloads an image variation or reuses an already-stored file, then either sets it as the
 * wallpaper or adds it to the gallery, reporting each outcome through the optional Callbacks.
 * downloadImage is the entry point: when the stored file exists it branches by action, otherwise
 * it starts a Glide bitmap load into the caller's ProgressTarget, which receives the bitmap.
 * Setting goes one of two ways. The ADAPTED type is applied directly with WallpaperManager and
 * reported as a success here. Any other type opens a system chooser with startActivityForResult,
 * so its outcome arrives later through the fragment's result callback.
 */
package com.ixreza.wallpaper.ui.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.ixreza.api.model.ApiResolution;
import com.ixreza.wallpaper.R;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.model.ImageAction;
import com.ixreza.wallpaper.model.ImageItemType;
import com.ixreza.wallpaper.model.ImageVariation;
import com.ixreza.wallpaper.ui.activity.BaseActivity;
import com.ixreza.wallpaper.ui.fragment.BaseFragment;
import com.ixreza.wallpaper.ui.glide.listener.SimpleImageRequestListener;
import com.ixreza.wallpaper.ui.glide.target.ProgressTarget;
import com.ixreza.wallpaper.util.ImageStorageUtil;
import com.ixreza.wallpaper.util.ImageTypeUtil;
import com.ixreza.wallpaper.util.ImageUtil;

import java.io.File;
import java.io.IOException;

public class ImageDownloadSetUtil {
    private static final String TAG = ImageDownloadSetUtil.class.getSimpleName();
    /**
     * The fragment supplies the context for gallery broadcasts and the chooser, and it receives
     * the chooser's activity result.
     */
    private BaseFragment mFragment;
    private BaseActivity mActivity;
    private Image mImage;
    private int mRequestSetCode;
    /**
     * Every callback is null-checked, so a missing listener silently drops all outcomes.
     */
    private Callbacks mCallbacks;

    public ImageDownloadSetUtil(
            @NonNull BaseFragment fragment, Image image, @Nullable Callbacks callbacks) {
        mFragment = fragment;
        // Captured once at construction, so this is null if the fragment was not attached to an
        // activity at that moment.
        mActivity = (BaseActivity) mFragment.getActivity();
        mImage = image;
        mCallbacks = callbacks;
    }

    public ImageDownloadSetUtil(@NonNull BaseFragment fragment, Image image) {
        this(fragment, image, null);
    }

    public void setCallbacks(ImageDownloadSetUtil.Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * Request code passed with the chooser intent; it stays 0 unless set before setImage takes the
     * chooser path.
     */
    public void setRequestSetCode(int code) {
        mRequestSetCode = code;
    }

    /**
     * Public so the host can report a success itself, for example when the chooser result comes
     * back.
     */
    public void imageSetSuccess(Image image) {
        if (mCallbacks != null) {
            mCallbacks.imageSetSuccess(image);
        }
    }

    /**
     * When the file exists, SET applies it at once; any other action rescans the file into the
     * gallery and reports imageAlreadySaved. When it is missing, a download starts. Only a load
     * that could not be started is reported here; failures during the load come through the
     * listener in downloadWallpaper.
     */
    public void downloadImage(
            ImageAction action,
            ImageItemType.Type imageItemType,
            ImageVariation imageVariation,
            ProgressTarget<String, Bitmap> progressTarget) {
        if (ImageStorageUtil.isExistsFile(mActivity, mImage, imageItemType)) {
            if (ImageAction.SET.equals(action)) {
                setImage(imageItemType);
            } else {
                File file = ImageStorageUtil.getStorageFile(
                        mActivity, mImage, imageItemType);
                addImageFileToGallery(file);
                if (mCallbacks != null) {
                    mCallbacks.imageAlreadySaved();
                }
            }
        } else {
            boolean isDownloading = downloadWallpaper(
                    imageVariation,
                    progressTarget,
                    action);
            if (!isDownloading && mCallbacks != null) {
                mCallbacks.imageActionFailed(action);
            }
        }
    }

    public void setImage(ImageItemType.Type imageItemType) {
        File file = ImageStorageUtil.getStorageFile(mActivity,
                mImage, imageItemType);
        if (file == null) {
            if (mCallbacks != null) {
                mCallbacks.imageSetFailed();
            }
        } else {
            setImage(imageItemType, file);
        }
    }

    /**
     * Only the ADAPTED type is set directly. Every other type goes through the chooser, where true
     * only means the chooser was launched, not that a wallpaper was applied.
     */
    public void setImage(ImageItemType.Type imageItemType, File file) {
        boolean isImageSet;
        if (ImageItemType.Type.ADAPTED.equals(imageItemType)) {
            isImageSet = setWallpaper(imageItemType, file);
        } else {
            isImageSet = setWallpaperViaApp(file);
        }
        if (!isImageSet && mCallbacks != null) {
            mCallbacks.imageSetFailed();
        }
    }

    /**
     * Asks the media scanner to index the file so gallery apps show it; nothing happens when the
     * fragment has no context, that is, when it is detached.
     */
    public void addImageFileToGallery(File file) {
        Context context = mFragment.getContext();
        if (context != null) {
            Intent mediaScanIntent =
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * Returns false without loading when the storage directory is missing, the variation is null,
     * or no resolution can be derived for it.
     */
    private boolean downloadWallpaper(
            ImageVariation variation,
            ProgressTarget<String, Bitmap> progressTarget,
            ImageAction action) {
        boolean isDownloading = false;
        File wallpapersPath = ImageStorageUtil.getStorageDir();
        if (wallpapersPath.exists() && variation != null) {
            ApiResolution resolution = ImageTypeUtil.getImageResolution(mActivity, variation);
            if (resolution != null) {
                String url = variation.getUrl();
                // The URL is set as the target's model before the load starts, so progress updates
                // can be matched to this request.
                progressTarget.setModel(url);
                Glide.with(mActivity)
                        .load(url)
                        .asBitmap()
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new SimpleImageRequestListener<Bitmap>(mFragment) {
                            @Override
                            public boolean onException(
                                    Exception e,
                                    String model,
                                    Target<Bitmap> target,
                                    boolean isFirstResource) {
                                // Returning false keeps Glide's default failure handling, so the
                                // target is still told the load failed after imageActionFailed is
                                // sent.
                                super.onException(e, model, target, isFirstResource);
                                if (mCallbacks != null) {
                                    mCallbacks.imageActionFailed(action);
                                }
                                return false;
                            }
                        })
                        .centerCrop()
                        .override(resolution.getWidth(), resolution.getHeight())
                        .into(progressTarget);
                // True means the request was handed to Glide, not that the download succeeded.
                isDownloading = true;
            }
        }
        return isDownloading;
    }

    private boolean setWallpaper(ImageItemType.Type imageItemType) {
        File file = ImageStorageUtil.getStorageFile(mActivity,
                mImage, imageItemType);
        return file != null && setWallpaper(imageItemType, file);
    }

    private boolean setWallpaper(ImageItemType.Type imageItemType, File file) {
        boolean isImageSet = false;
        // The file is decoded at full size; decodeFile returns null for an unreadable or non-image
        // file, which makes this method return false.
        Bitmap wallpaperBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        ApiResolution imageResolution = ImageTypeUtil.getImageResolution(
                mActivity, mImage, imageItemType);

        if (wallpaperBitmap != null && imageResolution != null) {
            WallpaperManager wpm = WallpaperManager.getInstance(mActivity.getApplicationContext());
            try {
                wpm.setBitmap(wallpaperBitmap);
                // The desired dimensions are suggested after the bitmap is applied; an IOException
                // from either call returns false before any success is reported.
                wpm.suggestDesiredDimensions(imageResolution.getWidth(), imageResolution.getHeight());
            } catch (IOException e) {
                Log.e(TAG,
                        "Wallpaper set failure!\nImage: " + mImage.getImageId(), e);
                return false;
            }
            // The success callback fires synchronously, before true is returned to setImage.
            imageSetSuccess(mImage);
            isImageSet = true;
        }
        return isImageSet;
    }

    private boolean setWallpaperViaApp(Image image, ImageItemType.Type imageItemType) {
        File file = ImageStorageUtil.getStorageFile(mActivity,
                image, imageItemType);
        return file != null && setWallpaperViaApp(file);
    }

    private boolean setWallpaperViaApp(File file) {
        boolean isImageSet = true;
        String mimeType = "image/*";
        Uri imageUri = ImageUtil.getImageFileUri(mFragment.getContext(), file);

        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
        wallpaperIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // The generic image MIME type lets any app that accepts image data for ACTION_ATTACH_DATA
        // appear in the chooser.
        wallpaperIntent.setDataAndType(imageUri, mimeType);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // grant temp read permission to intent getter (activity)
            wallpaperIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        ActivityInfo activityInfo = wallpaperIntent.resolveActivityInfo(
                mFragment.getContext().getPackageManager(), wallpaperIntent.getFlags());
        // If no exported activity resolves the intent, the chooser is not shown and false makes
        // setImage report imageSetFailed.
        if (activityInfo != null && activityInfo.exported) {
            Intent chooser = Intent.createChooser(
                    wallpaperIntent, mFragment.getString(R.string.item_set_chooser));
            mFragment.startActivityForResult(chooser, mRequestSetCode);
        } else {
            isImageSet = false;
        }
        return isImageSet;
    }

    /**
     * Outcomes of the download and set operations; none is called when no Callbacks instance is
     * set.
     */
    public interface Callbacks {
        void imageSetSuccess(Image image);
        void imageSetFailed();
        void imageAlreadySaved();
        void imageActionFailed(ImageAction imageAction);
    }
}
