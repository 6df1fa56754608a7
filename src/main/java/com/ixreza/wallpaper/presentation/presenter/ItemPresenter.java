/*
 * Backs the single-image screen: it finds images by id, saves bitmaps to files in the background,
 * records downloads in history and reports download and set popularity. saveImage starts a
 * SaveFileTask whose pre and post hooks forward to the view, and cancelSaveImage cancels the most
 * recently started one. Files written for the SET action are collected in mCacheFiles so that
 * deleteItemCacheFiles can remove them later. The success methods always notify the view first,
 * but touch history and popularity only when the image passes isValidObject.
 */
package com.ixreza.wallpaper.presentation.presenter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.arellomobile.mvp.InjectViewState;
import com.ixreza.api.model.ApiTypePopularity;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.model.ImageAction;
import com.ixreza.wallpaper.model.ImageItemType;
import com.ixreza.wallpaper.presentation.view.ItemView;
import com.ixreza.wallpaper.repository.HistoryImageRepository;
import com.ixreza.wallpaper.repository.ImageRepository;
import com.ixreza.wallpaper.task.SaveImageFileTask;
import com.ixreza.wallpaper.util.DataFetcherUtil;
import com.ixreza.wallpaper.util.ImageStorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@InjectViewState
public class ItemPresenter extends BaseRealmPresenter<ItemView> {
    /**
     * Only files added through addFileToItemCache land here; saveImage adds them only for the SET
     * action.
     */
    private List<File> mCacheFiles = new ArrayList<>();
    /**
     * Holds only the most recently started task, which is the one cancelSaveImage acts on.
     */
    private SaveImageFileTask mSaveImageFileTask;

    public boolean isValidItem(Image image) {
        return isValidObject(image);
    }

    @Nullable
    public Image getImageById(int imageId) {
        // Builds a new ImageRepository over the presenter's Realm on each call; the result may be
        // null, as annotated.
        return ImageRepository.newInstance(getRealm()).findById(imageId);
    }

    public void deleteItemCacheFiles() {
        ImageStorageUtil.deleteCacheFiles(mCacheFiles);
    }

    public void addFileToItemCache(File file) {
        mCacheFiles.add(file);
    }

    /**
     * The view hears of the download even for an invalid image; for a valid one the download is
     * both written to history and sent as DOWNLOAD popularity.
     */
    public void downloadImageSuccess(Image image) {
        getViewState().downloadImageSuccess();
        if (isValidItem(image)) {
            addImageToHistory(image, ImageAction.DOWNLOAD);
            DataFetcherUtil.addImagePopularity(image, ApiTypePopularity.DOWNLOAD);
        }
    }

    /**
     * Unlike a download, a set adds no history entry and reports only SET popularity.
     */
    public void setImageSuccess(Image image) {
        getViewState().setImageSuccess();
        if (isValidItem(image)) {
            DataFetcherUtil.addImagePopularity(image, ApiTypePopularity.SET);
        }
    }

    public void saveImage(Bitmap bitmap, File outputFile, Image image, ImageAction imageAction, ImageItemType.Type imageItemType) {
        // Only SET outputs are queued for later deletion; files saved for other actions are not
        // added to the cache list.
        if (ImageAction.SET.equals(imageAction)) {
            addFileToItemCache(outputFile);
        }
        mSaveImageFileTask = new SaveFileTask(bitmap, outputFile, image, imageAction, imageItemType);
        mSaveImageFileTask.execute();
    }

    public void cancelSaveImage() {
        // Does nothing if no task was ever started or the latest one is already cancelled.
        if (mSaveImageFileTask != null && !mSaveImageFileTask.isCancelled()) {
            mSaveImageFileTask.cancel(true);
        }
    }

    public void addImageToHistory(Image image, ImageAction imageAction) {
        if (isValidItem(image)) {
            HistoryImageRepository.newInstance(getRealm()).addToHistory(image, imageAction, null);
        }
    }

    /**
     * Carries the image, action and item type through the save so that onPostExecuteSaveImage can
     * tell the view what the written file was for.
     */
    private class SaveFileTask extends SaveImageFileTask {
        private Image mImage;
        private ImageAction mAction;
        private ImageItemType.Type mImageItemType;

        SaveFileTask(Bitmap bitmap, File outputFile, Image image, ImageAction imageAction, ImageItemType.Type imageItemType) {
            super(bitmap, outputFile);
            mImage = image;
            mAction = imageAction;
            mImageItemType = imageItemType;
        }

        @Override
        protected void onPreExecute() {
            getViewState().onPreExecuteSaveImage();
        }

        @Override
        protected void onPostExecute(File file) {
            getViewState().onPostExecuteSaveImage(file, mImage, mAction, mImageItemType);
        }
    }
}
