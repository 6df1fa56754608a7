/*
 * Records showRateDialog as an AddToEndSingleStrategy command and forwards it to each attached
 * view. At most one such command stays queued, so a view attaching later receives the dialog call
 * once, even if it was requested several times.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;

public class RateTimerView$$State extends MvpViewState<RateTimerView> implements RateTimerView {
    public class ShowRateDialogCommand extends ViewCommand<RateTimerView> {
        ShowRateDialogCommand() {
            super("showRateDialog", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RateTimerView mvpView) {
            mvpView.showRateDialog();
        }
    }

    @Override
    public void showRateDialog() {
        RateTimerView$$State.ShowRateDialogCommand showRateDialogCommand = new RateTimerView$$State.ShowRateDialogCommand();
        this.mViewCommands.beforeApply(showRateDialogCommand);

        // Returning here keeps the queued command, so a dialog requested while no view was
        // attached is still delivered on attach.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RateTimerView view : mViews) {
            view.showRateDialog();
        }

        this.mViewCommands.afterApply(showRateDialogCommand);
    }
}
