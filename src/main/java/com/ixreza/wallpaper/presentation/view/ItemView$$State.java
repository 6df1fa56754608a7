/*
 * Queues and forwards the calls made on an image item view, with every command here built on
 * SkipStrategy. beforeApply therefore never keeps any of them, and nothing is replayed when a view
 * attaches. Each call reaches only the views present in mViews at that moment. A call made while
 * no view is attached is dropped, since the method returns before the loop. Each method still
 * follows the same beforeApply, loop, afterApply order as the other state classes.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.model.ImageAction;
import com.ixreza.wallpaper.model.ImageItemType;

import java.io.File;

public class ItemView$$State extends MvpViewState<ItemView> implements ItemView {
    public class DownloadImageSuccessCommand extends ViewCommand<ItemView> {
        DownloadImageSuccessCommand() {
            super("downloadImageSuccess", SkipStrategy.class);
        }

        @Override
        public void apply(ItemView mvpView) {
            mvpView.downloadImageSuccess();
        }
    }

    @Override
    public void downloadImageSuccess() {
        ItemView$$State.DownloadImageSuccessCommand downloadImageSuccessCommand = new ItemView$$State.DownloadImageSuccessCommand();
        this.mViewCommands.beforeApply(downloadImageSuccessCommand);

        // With no view attached the notification is lost. A skip command is not stored, so a view
        // attached afterwards never receives downloadImageSuccess.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ItemView view : mViews) {
            view.downloadImageSuccess();
        }

        this.mViewCommands.afterApply(downloadImageSuccessCommand);
    }


    public class SetImageSuccessCommand extends ViewCommand<ItemView> {
        SetImageSuccessCommand() {
            super("setImageSuccess", SkipStrategy.class);
        }

        @Override
        public void apply(ItemView mvpView) {
            mvpView.setImageSuccess();
        }
    }

    @Override
    public void setImageSuccess() {
        ItemView$$State.SetImageSuccessCommand setImageSuccessCommand = new ItemView$$State.SetImageSuccessCommand();
        this.mViewCommands.beforeApply(setImageSuccessCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ItemView view : mViews) {
            view.setImageSuccess();
        }

        this.mViewCommands.afterApply(setImageSuccessCommand);
    }


    /**
     * Neither this command nor onPostExecuteSaveImage is queued. A view attached between the two
     * calls receives only the later one.
     */
    public class OnPreExecuteSaveImageCommand extends ViewCommand<ItemView> {
        OnPreExecuteSaveImageCommand() {
            super("onPreExecuteSaveImage", SkipStrategy.class);
        }

        @Override
        public void apply(ItemView mvpView) {
            mvpView.onPreExecuteSaveImage();
        }
    }

    @Override
    public void onPreExecuteSaveImage() {
        ItemView$$State.OnPreExecuteSaveImageCommand onPreExecuteSaveImageCommand = new ItemView$$State.OnPreExecuteSaveImageCommand();
        this.mViewCommands.beforeApply(onPreExecuteSaveImageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ItemView view : mViews) {
            view.onPreExecuteSaveImage();
        }

        this.mViewCommands.afterApply(onPreExecuteSaveImageCommand);
    }


    /**
     * Stores all four arguments as final fields so apply can pass them to a view in the same
     * order. Nothing here checks them for null.
     */
    public class OnPostExecuteSaveImageCommand extends ViewCommand<ItemView> {
        public final File file;
        public final Image image;
        public final ImageAction action;
        /**
         * Holds the nested Type of ImageItemType, not an ImageItemType instance.
         */
        public final ImageItemType.Type imageItemType;

        OnPostExecuteSaveImageCommand(File file, Image image, ImageAction action, ImageItemType.Type imageItemType) {
            super("onPostExecuteSaveImage", SkipStrategy.class);
            this.file = file;
            this.image = image;
            this.action = action;
            this.imageItemType = imageItemType;
        }

        @Override
        public void apply(ItemView mvpView) {
            mvpView.onPostExecuteSaveImage(file, image, action, imageItemType);
        }
    }

    @Override
    public void onPostExecuteSaveImage(File file, Image image, ImageAction action, ImageItemType.Type imageItemType) {
        ItemView$$State.OnPostExecuteSaveImageCommand onPostExecuteSaveImageCommand = new ItemView$$State.OnPostExecuteSaveImageCommand(file, image, action, imageItemType);
        // The arguments are captured in a command before the attached check, even though
        // SkipStrategy discards it afterwards.
        this.mViewCommands.beforeApply(onPostExecuteSaveImageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ItemView view : mViews) {
            view.onPostExecuteSaveImage(file, image, action, imageItemType);
        }

        this.mViewCommands.afterApply(onPostExecuteSaveImageCommand);
    }


    public class ShowLoadingCommand extends ViewCommand<ItemView> {
        ShowLoadingCommand() {
            // The loading calls use SkipStrategy here, matching the annotation on ItemView rather
            // than the SingleStateStrategy on LoadingView. A reattached item view gets no loading
            // state back.
            super("showLoading", SkipStrategy.class);
        }

        @Override
        public void apply(ItemView mvpView) {
            mvpView.showLoading();
        }
    }

    @Override
    public void showLoading() {
        ItemView$$State.ShowLoadingCommand showLoadingCommand = new ItemView$$State.ShowLoadingCommand();
        this.mViewCommands.beforeApply(showLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ItemView view : mViews) {
            view.showLoading();
        }

        this.mViewCommands.afterApply(showLoadingCommand);
    }

    public class HideLoadingCommand extends ViewCommand<ItemView> {
        HideLoadingCommand() {
            // hideLoading is not replayed either, so a view detached when it was called never
            // receives it.
            super("hideLoading", SkipStrategy.class);
        }

        @Override
        public void apply(ItemView mvpView) {
            mvpView.hideLoading();
        }
    }

    @Override
    public void hideLoading() {
        ItemView$$State.HideLoadingCommand hideLoadingCommand = new ItemView$$State.HideLoadingCommand();
        this.mViewCommands.beforeApply(hideLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ItemView view : mViews) {
            view.hideLoading();
        }

        this.mViewCommands.afterApply(hideLoadingCommand);
    }
}
