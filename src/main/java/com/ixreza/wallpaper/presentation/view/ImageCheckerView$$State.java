/*
 * Records calls made on an ImageCheckerView so that views attached later can be brought to the
 * same state, and forwards each call to the views attached now. Each interface method wraps its
 * arguments in a ViewCommand and hands it to the inherited mViewCommands queue through
 * beforeApply. It then calls the same method on every view in mViews and finishes with afterApply.
 * The strategy class given to each command decides how the queue keeps it: onLoadSuccess uses
 * SingleStateStrategy and the other four commands use AddToEndSingleStrategy.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;

public class ImageCheckerView$$State extends MvpViewState<ImageCheckerView> implements ImageCheckerView {
    /**
     * Under SingleStateStrategy, queuing this command drops every command queued before it. A view
     * attached after a success therefore sees only the success call, not older loading or error
     * calls.
     */
    public class OnLoadSuccessCommand extends ViewCommand<ImageCheckerView> {
        OnLoadSuccessCommand() {
            super("onLoadSuccess", SingleStateStrategy.class);
        }

        @Override
        public void apply(ImageCheckerView mvpView) {
            mvpView.onLoadSuccess();
        }
    }

    @Override
    public void onLoadSuccess() {
        ImageCheckerView$$State.OnLoadSuccessCommand onLoadSuccessCommand = new ImageCheckerView$$State.OnLoadSuccessCommand();
        this.mViewCommands.beforeApply(onLoadSuccessCommand);

        // With no view attached, the method returns right after beforeApply, so the command stays
        // queued for replay and afterApply is never reached.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ImageCheckerView view : mViews) {
            view.onLoadSuccess();
        }

        this.mViewCommands.afterApply(onLoadSuccessCommand);
    }


    public class OnLoadErrorCommand extends ViewCommand<ImageCheckerView> {
        /**
         * The throwable is kept by reference and passed unchanged to each view on replay.
         */
        public final Throwable t;

        OnLoadErrorCommand(Throwable t) {
            // AddToEndSingleStrategy keeps only the latest onLoadError in the queue, moved to the
            // end, so replay reports the most recent error once.
            super("onLoadError", AddToEndSingleStrategy.class);
            this.t = t;
        }

        @Override
        public void apply(ImageCheckerView mvpView) {
            mvpView.onLoadError(t);
        }
    }

    @Override
    public void onLoadError(Throwable t) {
        ImageCheckerView$$State.OnLoadErrorCommand onLoadErrorCommand = new ImageCheckerView$$State.OnLoadErrorCommand(t);
        this.mViewCommands.beforeApply(onLoadErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ImageCheckerView view : mViews) {
            view.onLoadError(t);
        }

        this.mViewCommands.afterApply(onLoadErrorCommand);
    }


    public class SetValidLoadCommand extends ViewCommand<ImageCheckerView> {
        SetValidLoadCommand() {
            super("setValidLoad", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ImageCheckerView mvpView) {
            mvpView.setValidLoad();
        }
    }

    @Override
    public void setValidLoad() {
        ImageCheckerView$$State.SetValidLoadCommand setValidLoadCommand = new ImageCheckerView$$State.SetValidLoadCommand();
        this.mViewCommands.beforeApply(setValidLoadCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ImageCheckerView view : mViews) {
            view.setValidLoad();
        }

        this.mViewCommands.afterApply(setValidLoadCommand);
    }


    public class ShowLoadingCommand extends ViewCommand<ImageCheckerView> {
        ShowLoadingCommand() {
            // Like the other AddToEndSingle commands here, showLoading and hideLoading each keep
            // at most one queued entry. Whichever was called last sits later in the queue, so
            // replay leaves a reattached view in the latest of the two states.
            super("showLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ImageCheckerView mvpView) {
            mvpView.showLoading();
        }
    }

    @Override
    public void showLoading() {
        ImageCheckerView$$State.ShowLoadingCommand showLoadingCommand = new ImageCheckerView$$State.ShowLoadingCommand();
        this.mViewCommands.beforeApply(showLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ImageCheckerView view : mViews) {
            view.showLoading();
        }

        this.mViewCommands.afterApply(showLoadingCommand);
    }

    public class HideLoadingCommand extends ViewCommand<ImageCheckerView> {
        HideLoadingCommand() {
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ImageCheckerView mvpView) {
            mvpView.hideLoading();
        }
    }

    @Override
    public void hideLoading() {
        ImageCheckerView$$State.HideLoadingCommand hideLoadingCommand = new ImageCheckerView$$State.HideLoadingCommand();
        this.mViewCommands.beforeApply(hideLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ImageCheckerView view : mViews) {
            view.hideLoading();
        }

        this.mViewCommands.afterApply(hideLoadingCommand);
    }
}
