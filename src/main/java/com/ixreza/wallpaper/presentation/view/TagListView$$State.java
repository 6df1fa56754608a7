/*
 * Acts as the MvpViewState for TagListView, recording each view call as a command and forwarding
 * it to every attached view. All nine view methods follow the same pattern. Each builds a command
 * holding its arguments and hands it to mViewCommands.beforeApply, where the command's strategy
 * decides whether it is queued. Each then calls the method on every view in mViews, and finally
 * calls afterApply. Commands left in the queue are replayed through their apply methods when a
 * view attaches later, so a recreated screen gets back its last count, items and loading state.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.ixreza.wallpaper.model.Tag;

import java.util.List;

public class TagListView$$State extends MvpViewState<TagListView> implements TagListView {

    public TagListView$$State() {
        super();
    }

    @Override
    public void setItemsTotalCount(int count) {
        SetItemsTotalCountCommand setItemsTotalCountCommand = new SetItemsTotalCountCommand(count);
        // beforeApply runs before the attached-view check, so the command is recorded under its
        // strategy even when no view is present to receive it.
        mViewCommands.beforeApply(setItemsTotalCountCommand);

        // With no attached view the method returns early and skips afterApply. The queued command
        // is then the only way the call reaches a view, on replay after attach.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TagListView view : mViews) {
            view.setItemsTotalCount(count);
        }

        // afterApply is called only after every attached view has received the call.
        mViewCommands.afterApply(setItemsTotalCountCommand);
    }

    @Override
    public void updateItems(int offset) {
        UpdateItemsCommand updateItemsCommand = new UpdateItemsCommand(offset);
        // UpdateItemsCommand uses SkipStrategy, so it is not kept for replay; an offset sent while
        // no view is attached is lost.
        mViewCommands.beforeApply(updateItemsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TagListView view : mViews) {
            view.updateItems(offset);
        }

        mViewCommands.afterApply(updateItemsCommand);
    }

    @Override
    public void cancelLoad() {
        CancelLoadCommand cancelLoadCommand = new CancelLoadCommand();
        mViewCommands.beforeApply(cancelLoadCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TagListView view : mViews) {
            view.cancelLoad();
        }

        mViewCommands.afterApply(cancelLoadCommand);
    }

    @Override
    public void showNotFoundView() {
        ShowNotFoundViewCommand showNotFoundViewCommand = new ShowNotFoundViewCommand();
        mViewCommands.beforeApply(showNotFoundViewCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TagListView view : mViews) {
            view.showNotFoundView();
        }

        mViewCommands.afterApply(showNotFoundViewCommand);
    }

    @Override
    public void setupItems(List<Tag> items) {
        SetupItemsCommand setupItemsCommand = new SetupItemsCommand(items);
        // SetupItemsCommand uses SingleStateStrategy, which clears every earlier queued command
        // before adding this one, so a view attaching later replays only the newest item list plus
        // whatever was queued after it.
        mViewCommands.beforeApply(setupItemsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TagListView view : mViews) {
            view.setupItems(items);
        }

        mViewCommands.afterApply(setupItemsCommand);
    }

    @Override
    public void onLoadError(Throwable t) {
        // The Throwable is held by the command, so a view attaching later receives the same error
        // instance on replay.
        OnLoadErrorCommand onLoadErrorCommand = new OnLoadErrorCommand(t);
        mViewCommands.beforeApply(onLoadErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TagListView view : mViews) {
            view.onLoadError(t);
        }

        mViewCommands.afterApply(onLoadErrorCommand);
    }

    @Override
    public void setValidLoad() {
        SetValidLoadCommand setValidLoadCommand = new SetValidLoadCommand();
        mViewCommands.beforeApply(setValidLoadCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TagListView view : mViews) {
            view.setValidLoad();
        }

        mViewCommands.afterApply(setValidLoadCommand);
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand();
        mViewCommands.beforeApply(showLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TagListView view : mViews) {
            view.showLoading();
        }

        mViewCommands.afterApply(showLoadingCommand);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand hideLoadingCommand = new HideLoadingCommand();
        mViewCommands.beforeApply(hideLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TagListView view : mViews) {
            view.hideLoading();
        }

        mViewCommands.afterApply(hideLoadingCommand);
    }

    @Override
    public void hideFeedLoading() {
        HideFeedLoadingCommand hideFeedLoadingCommand = new HideFeedLoadingCommand();
        // HideFeedLoadingCommand also uses SingleStateStrategy. After setupItems followed by
        // hideFeedLoading, only hideFeedLoading stays queued, and the item list is not replayed.
        mViewCommands.beforeApply(hideFeedLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TagListView view : mViews) {
            view.hideFeedLoading();
        }

        mViewCommands.afterApply(hideFeedLoadingCommand);
    }

    /**
     * Holds the count so the call can be replayed to a view that attaches after it was made.
     */
    public class SetItemsTotalCountCommand extends ViewCommand<TagListView> {
        public final int count;

        SetItemsTotalCountCommand(int count) {
            // Under AddToEndSingleStrategy an earlier command of the same kind is dropped and this
            // one is appended. For example, counts 20 then 40 replay only 40.
            super("setItemsTotalCount", AddToEndSingleStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(TagListView mvpView) {
            mvpView.setItemsTotalCount(count);
        }
    }

    public class UpdateItemsCommand extends ViewCommand<TagListView> {
        public final int offset;

        UpdateItemsCommand(int offset) {
            // SkipStrategy keeps nothing in the queue; apply runs only if the command is replayed
            // by other means.
            super("updateItems", SkipStrategy.class);
            this.offset = offset;
        }

        @Override
        public void apply(TagListView mvpView) {
            mvpView.updateItems(offset);
        }
    }

    public class CancelLoadCommand extends ViewCommand<TagListView> {
        CancelLoadCommand() {
            super("cancelLoad", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TagListView mvpView) {
            mvpView.cancelLoad();
        }
    }

    public class ShowNotFoundViewCommand extends ViewCommand<TagListView> {
        ShowNotFoundViewCommand() {
            super("showNotFoundView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TagListView mvpView) {
            mvpView.showNotFoundView();
        }
    }

    public class SetupItemsCommand extends ViewCommand<TagListView> {
        /**
         * Keeps the same list reference the presenter passed in, not a copy made here.
         */
        public final List<Tag> items;

        SetupItemsCommand(List<Tag> items) {
            super("setupItems", SingleStateStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(TagListView mvpView) {
            mvpView.setupItems(items);
        }
    }

    public class OnLoadErrorCommand extends ViewCommand<TagListView> {
        public final Throwable t;

        OnLoadErrorCommand(Throwable t) {
            super("onLoadError", AddToEndSingleStrategy.class);
            this.t = t;
        }

        @Override
        public void apply(TagListView mvpView) {
            mvpView.onLoadError(t);
        }
    }

    public class SetValidLoadCommand extends ViewCommand<TagListView> {
        SetValidLoadCommand() {
            super("setValidLoad", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TagListView mvpView) {
            mvpView.setValidLoad();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<TagListView> {
        ShowLoadingCommand() {
            super("showLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TagListView mvpView) {
            mvpView.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<TagListView> {
        HideLoadingCommand() {
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TagListView mvpView) {
            mvpView.hideLoading();
        }
    }

    public class HideFeedLoadingCommand extends ViewCommand<TagListView> {
        HideFeedLoadingCommand() {
            // The same strategy as setupItems, so this command also empties the queue before being
            // added.
            super("hideFeedLoading", SingleStateStrategy.class);
        }

        @Override
        public void apply(TagListView mvpView) {
            mvpView.hideFeedLoading();
        }
    }
}
