/*
 * Mirrors every FeedView call into a Moxy ViewCommand and updates the shared mViewCommands queue
 * according to that command's strategy. It then forwards the call to each attached view. Moxy
 * replays the queue to a view that attaches later, so the queue holds the feed screen's current
 * state. Most commands keep only their latest instance, setupItems resets the queue to the item
 * list, and decrementCategoryCounter and updateItems are delivered live only. Every public method
 * follows the same order: build the command, call beforeApply, deliver if views exist, then call
 * afterApply.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.ixreza.wallpaper.model.Image;

import java.util.List;

public class FeedView$$State extends MvpViewState<FeedView> implements FeedView {
    /**
     * Holds no arguments. AddToEndSingleStrategy keeps a single setCurrentFeed entry, moved to the
     * end each time it is called again.
     */
    public class SetCurrentFeedCommand extends ViewCommand<FeedView> {
        SetCurrentFeedCommand() {
            super("setCurrentFeed", AddToEndSingleStrategy.class);
        }

        public void apply(FeedView mvpView) {
            mvpView.setCurrentFeed();
        }
    }

    public class DecrementCategoryCounterCommand extends ViewCommand<FeedView> {
        /**
         * Stored for apply. Because the command uses SkipStrategy it is never queued, so a view
         * attaching later does not see past decrements.
         */
        public final int categoryId;

        DecrementCategoryCounterCommand(int categoryId) {
            super("decrementCategoryCounter", SkipStrategy.class);
            this.categoryId = categoryId;
        }

        public void apply(FeedView mvpView) {
            mvpView.decrementCategoryCounter(this.categoryId);
        }
    }

    /**
     * Show and hide loading are different classes, so both may be queued at once; their order on
     * replay follows which was called last.
     */
    public class ShowLoadingCommand extends ViewCommand<FeedView> {
        ShowLoadingCommand() {
            super("showLoading", AddToEndSingleStrategy.class);
        }

        public void apply(FeedView mvpView) {
            mvpView.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<FeedView> {
        HideLoadingCommand() {
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        public void apply(FeedView mvpView) {
            mvpView.hideLoading();
        }
    }

    public class SetItemsTotalCountCommand extends ViewCommand<FeedView> {
        /**
         * Replaces any earlier total: calling with 40 then 60 leaves one queued command carrying
         * 60.
         */
        public final int count;

        SetItemsTotalCountCommand(int count) {
            super("setItemsTotalCount", AddToEndSingleStrategy.class);
            this.count = count;
        }

        public void apply(FeedView mvpView) {
            mvpView.setItemsTotalCount(this.count);
        }
    }

    /**
     * SkipStrategy keeps incremental updates out of the queue, so a replay to a later-attached
     * view contains no offset updates.
     */
    public class UpdateItemsCommand extends ViewCommand<FeedView> {
        public final int offset;

        UpdateItemsCommand(int offset) {
            super("updateItems", SkipStrategy.class);
            this.offset = offset;
        }

        public void apply(FeedView mvpView) {
            mvpView.updateItems(this.offset);
        }
    }

    public class ShowNotFoundViewCommand extends ViewCommand<FeedView> {
        ShowNotFoundViewCommand() {
            super("showNotFoundView", AddToEndSingleStrategy.class);
        }

        public void apply(FeedView mvpView) {
            mvpView.showNotFoundView();
        }
    }

    public class CancelLoadCommand extends ViewCommand<FeedView> {
        CancelLoadCommand() {
            super("cancelLoad", AddToEndSingleStrategy.class);
        }

        public void apply(FeedView mvpView) {
            mvpView.cancelLoad();
        }
    }

    /**
     * SingleStateStrategy clears the entire queue before adding this command. For the sequence
     * showLoading, setItemsTotalCount(60), setupItems(list), hideLoading, the replay is
     * setupItems(list) then hideLoading.
     */
    public class SetupItemsCommand extends ViewCommand<FeedView> {
        /**
         * Assigned directly, so the command and the views share the caller's list object, and
         * later changes to that list show up in a replay.
         */
        public final List<Image> items;

        SetupItemsCommand(List<Image> items) {
            super("setupItems", SingleStateStrategy.class);
            this.items = items;
        }

        public void apply(FeedView mvpView) {
            mvpView.setupItems(this.items);
        }
    }

    public class SetValidLoadCommand extends ViewCommand<FeedView> {
        SetValidLoadCommand() {
            super("setValidLoad", AddToEndSingleStrategy.class);
        }

        public void apply(FeedView mvpView) {
            mvpView.setValidLoad();
        }
    }

    /**
     * The latest error replaces any older one in the queue and is replayed with the same
     * Throwable.
     */
    public class OnLoadErrorCommand extends ViewCommand<FeedView> {
        public final Throwable t;

        OnLoadErrorCommand(Throwable t) {
            super("onLoadError", AddToEndSingleStrategy.class);
            this.t = t;
        }

        public void apply(FeedView mvpView) {
            mvpView.onLoadError(this.t);
        }
    }

    /**
     * Queued here with AddToEndSingleStrategy, which keeps only the most recent hideFeedLoading
     * entry.
     */
    public class HideFeedLoadingCommand extends ViewCommand<FeedView> {
        HideFeedLoadingCommand() {
            super("hideFeedLoading", AddToEndSingleStrategy.class);
        }

        public void apply(FeedView mvpView) {
            mvpView.hideFeedLoading();
        }
    }

    public void setCurrentFeed() {
        SetCurrentFeedCommand setCurrentFeedCommand = new SetCurrentFeedCommand();
        // Runs before the mViews check, so the command is queued even when no view is attached and
        // is then delivered on attach.
        this.mViewCommands.beforeApply(setCurrentFeedCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (FeedView view : this.mViews) {
                view.setCurrentFeed();
            }
            // Called only when at least one view received setCurrentFeed; with no views the
            // command simply stays queued from beforeApply.
            this.mViewCommands.afterApply(setCurrentFeedCommand);
        }
    }

    public void decrementCategoryCounter(int categoryId) {
        // Same pattern under SkipStrategy: the queue is untouched, so with no attached view the
        // decrement for this categoryId goes nowhere.
        DecrementCategoryCounterCommand decrementCategoryCounterCommand = new DecrementCategoryCounterCommand(categoryId);
        this.mViewCommands.beforeApply(decrementCategoryCounterCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (FeedView view : this.mViews) {
                view.decrementCategoryCounter(categoryId);
            }
            this.mViewCommands.afterApply(decrementCategoryCounterCommand);
        }
    }

    public void showLoading() {
        ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand();
        this.mViewCommands.beforeApply(showLoadingCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (FeedView view : this.mViews) {
                view.showLoading();
            }
            this.mViewCommands.afterApply(showLoadingCommand);
        }
    }

    public void hideLoading() {
        HideLoadingCommand hideLoadingCommand = new HideLoadingCommand();
        this.mViewCommands.beforeApply(hideLoadingCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (FeedView view : this.mViews) {
                view.hideLoading();
            }
            this.mViewCommands.afterApply(hideLoadingCommand);
        }
    }

    public void setItemsTotalCount(int count) {
        SetItemsTotalCountCommand setItemsTotalCountCommand = new SetItemsTotalCountCommand(count);
        this.mViewCommands.beforeApply(setItemsTotalCountCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (FeedView view : this.mViews) {
                view.setItemsTotalCount(count);
            }
            this.mViewCommands.afterApply(setItemsTotalCountCommand);
        }
    }

    public void updateItems(int offset) {
        UpdateItemsCommand updateItemsCommand = new UpdateItemsCommand(offset);
        this.mViewCommands.beforeApply(updateItemsCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (FeedView view : this.mViews) {
                view.updateItems(offset);
            }
            this.mViewCommands.afterApply(updateItemsCommand);
        }
    }

    public void showNotFoundView() {
        ShowNotFoundViewCommand showNotFoundViewCommand = new ShowNotFoundViewCommand();
        this.mViewCommands.beforeApply(showNotFoundViewCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (FeedView view : this.mViews) {
                view.showNotFoundView();
            }
            this.mViewCommands.afterApply(showNotFoundViewCommand);
        }
    }

    public void cancelLoad() {
        CancelLoadCommand cancelLoadCommand = new CancelLoadCommand();
        this.mViewCommands.beforeApply(cancelLoadCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (FeedView view : this.mViews) {
                view.cancelLoad();
            }
            this.mViewCommands.afterApply(cancelLoadCommand);
        }
    }

    public void setupItems(List<Image> items) {
        SetupItemsCommand setupItemsCommand = new SetupItemsCommand(items);
        // The queue is cleared at this point, before any view is called, so commands issued
        // earlier are gone even if no view is attached.
        this.mViewCommands.beforeApply(setupItemsCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (FeedView view : this.mViews) {
                // Every attached view receives the same list instance.
                view.setupItems(items);
            }
            this.mViewCommands.afterApply(setupItemsCommand);
        }
    }

    public void setValidLoad() {
        SetValidLoadCommand setValidLoadCommand = new SetValidLoadCommand();
        this.mViewCommands.beforeApply(setValidLoadCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (FeedView view : this.mViews) {
                view.setValidLoad();
            }
            this.mViewCommands.afterApply(setValidLoadCommand);
        }
    }

    public void onLoadError(Throwable t) {
        OnLoadErrorCommand onLoadErrorCommand = new OnLoadErrorCommand(t);
        this.mViewCommands.beforeApply(onLoadErrorCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (FeedView view : this.mViews) {
                view.onLoadError(t);
            }
            this.mViewCommands.afterApply(onLoadErrorCommand);
        }
    }

    public void hideFeedLoading() {
        HideFeedLoadingCommand hideFeedLoadingCommand = new HideFeedLoadingCommand();
        this.mViewCommands.beforeApply(hideFeedLoadingCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (FeedView view : this.mViews) {
                view.hideFeedLoading();
            }
            this.mViewCommands.afterApply(hideFeedLoadingCommand);
        }
    }
}
