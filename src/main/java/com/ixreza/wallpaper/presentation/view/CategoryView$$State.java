/*
 * Forwards updatePrevTabPage to each attached CategoryView. The command uses the skip strategy, so
 * the call is not queued for replay and a view that attaches later does not receive an earlier
 * position.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

public class CategoryView$$State extends MvpViewState<CategoryView> implements CategoryView {

    @Override
    public void updatePrevTabPage(int position) {

        com.arellomobile.mvp.viewstate.ViewCommand<CategoryView> updatePrevTabPageCommand
                = new UpdatePrevTabPageCommand(position);
        // Passes the command to the queue first so its strategy can decide whether to keep it.
        mViewCommands.beforeApply(updatePrevTabPageCommand);

        // When no view is attached, the call is dropped and afterApply is not reached.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CategoryView view : mViews) {
            view.updatePrevTabPage(position);
        }

        mViewCommands.afterApply(updatePrevTabPageCommand);
    }

    public class UpdatePrevTabPageCommand extends ViewCommand<CategoryView> {
        /**
         * The tab position given to updatePrevTabPage, kept so the command can pass it to a view.
         */
        public final int position;

        UpdatePrevTabPageCommand(int position) {
            super("updatePrevTabPage", SkipStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(CategoryView mvpView) {
            mvpView.updatePrevTabPage(position);
        }
    }
}
