/*
 * Relays every ClearDataCacheView callback through Moxy's view state. Each method wraps its call
 * in a matching ViewCommand and lets the shared mViewCommands queue apply that command's strategy.
 * It then forwards the call to every attached view. Moxy replays this queue to a view that
 * attaches later, so the strategy set in each command constructor decides what a re-attached
 * screen sees. Error and loading commands replace an earlier command of the same class, while the
 * success command clears the queue.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;

public class ClearDataCacheView$$State extends MvpViewState<ClearDataCacheView> implements ClearDataCacheView {
    /**
     * Keeps the error so a view attaching later can still be shown it. Under
     * AddToEndSingleStrategy only the most recent error command stays queued, moved to the end.
     */
    public class OnClearDataCacheErrorCommand extends ViewCommand<ClearDataCacheView> {
        public final Throwable t;

        OnClearDataCacheErrorCommand(Throwable t) {
            super("onClearDataCacheError", AddToEndSingleStrategy.class);
            this.t = t;
        }

        public void apply(ClearDataCacheView mvpView) {
            mvpView.onClearDataCacheError(this.t);
        }
    }

    /**
     * SingleStateStrategy empties the whole queue before adding this command. After a success, a
     * newly attached view receives only onClearDataCacheSuccess and any calls issued afterwards,
     * not earlier loading or error calls.
     */
    public class OnClearDataCacheSuccessCommand extends ViewCommand<ClearDataCacheView> {
        OnClearDataCacheSuccessCommand() {
            super("onClearDataCacheSuccess", SingleStateStrategy.class);
        }

        public void apply(ClearDataCacheView mvpView) {
            mvpView.onClearDataCacheSuccess();
        }
    }

    /**
     * Show and hide are separate classes, so each keeps its own latest entry. After showLoading,
     * hideLoading, showLoading the queue holds hideLoading then showLoading, so a replay ends with
     * the indicator shown.
     */
    public class ShowLoadingCommand extends ViewCommand<ClearDataCacheView> {
        ShowLoadingCommand() {
            super("showLoading", AddToEndSingleStrategy.class);
        }

        public void apply(ClearDataCacheView mvpView) {
            mvpView.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<ClearDataCacheView> {
        HideLoadingCommand() {
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        public void apply(ClearDataCacheView mvpView) {
            mvpView.hideLoading();
        }
    }

    public void onClearDataCacheError(Throwable t) {
        OnClearDataCacheErrorCommand onClearDataCacheErrorCommand = new OnClearDataCacheErrorCommand(t);
        // beforeApply runs even with no view attached, so the command is still queued for replay;
        // the mViews check only guards live delivery.
        this.mViewCommands.beforeApply(onClearDataCacheErrorCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (ClearDataCacheView view : this.mViews) {
                view.onClearDataCacheError(t);
            }
            // Reached only when at least one view actually received the call.
            this.mViewCommands.afterApply(onClearDataCacheErrorCommand);
        }
    }

    public void onClearDataCacheSuccess() {
        OnClearDataCacheSuccessCommand onClearDataCacheSuccessCommand = new OnClearDataCacheSuccessCommand();
        this.mViewCommands.beforeApply(onClearDataCacheSuccessCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (ClearDataCacheView view : this.mViews) {
                view.onClearDataCacheSuccess();
            }
            this.mViewCommands.afterApply(onClearDataCacheSuccessCommand);
        }
    }

    public void showLoading() {
        ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand();
        this.mViewCommands.beforeApply(showLoadingCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (ClearDataCacheView view : this.mViews) {
                view.showLoading();
            }
            this.mViewCommands.afterApply(showLoadingCommand);
        }
    }

    public void hideLoading() {
        HideLoadingCommand hideLoadingCommand = new HideLoadingCommand();
        this.mViewCommands.beforeApply(hideLoadingCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (ClearDataCacheView view : this.mViews) {
                view.hideLoading();
            }
            this.mViewCommands.afterApply(hideLoadingCommand);
        }
    }
}
