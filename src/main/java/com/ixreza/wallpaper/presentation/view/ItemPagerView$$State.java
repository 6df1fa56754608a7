/*
 * Queues and forwards the calls made on a paginated Image list view, so a view that attaches to
 * the presenter later can be restored. Each method builds a command holding its arguments and
 * passes it to mViewCommands.beforeApply. It then invokes the same method on every attached view
 * in mViews and ends with afterApply. Three strategies are in play: setupItems uses
 * SingleStateStrategy, decrementCategoryCounter and updateItems use SkipStrategy, and the
 * remaining seven use AddToEndSingleStrategy. After a setupItems call, replay therefore starts
 * with the item list and then gives the latest of each AddToEndSingle call.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.ixreza.wallpaper.model.Image;

import java.util.List;

public class ItemPagerView$$State extends MvpViewState<ItemPagerView> implements ItemPagerView {
    /**
     * SkipStrategy keeps this command out of the queue entirely. Only views attached at the moment
     * of the call receive a decrement, and a view attached later never sees earlier ones.
     */
    public class DecrementCategoryCounterCommand extends ViewCommand<ItemPagerView> {
        public final int categoryId;

        DecrementCategoryCounterCommand(int categoryId) {
            super("decrementCategoryCounter", SkipStrategy.class);
            this.categoryId = categoryId;
        }

        @Override
        public void apply(ItemPagerView mvpView) {
            mvpView.decrementCategoryCounter(categoryId);
        }
    }

    @Override
    public void decrementCategoryCounter(int categoryId) {
        ItemPagerView$$State.DecrementCategoryCounterCommand decrementCategoryCounterCommand = new ItemPagerView$$State.DecrementCategoryCounterCommand(categoryId);
        this.mViewCommands.beforeApply(decrementCategoryCounterCommand);

        // A skip command is lost when no view is attached: beforeApply does not store it, and this
        // early return skips the loop.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ItemPagerView view : mViews) {
            view.decrementCategoryCounter(categoryId);
        }

        this.mViewCommands.afterApply(decrementCategoryCounterCommand);
    }


    public class SetItemsTotalCountCommand extends ViewCommand<ItemPagerView> {
        /**
         * Only the latest total survives in the queue. For example, calls with 20 and then 40
         * replay only 40 to a reattached view.
         */
        public final int count;

        SetItemsTotalCountCommand(int count) {
            super("setItemsTotalCount", AddToEndSingleStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(ItemPagerView mvpView) {
            mvpView.setItemsTotalCount(count);
        }
    }

    @Override
    public void setItemsTotalCount(int count) {
        ItemPagerView$$State.SetItemsTotalCountCommand setItemsTotalCountCommand = new ItemPagerView$$State.SetItemsTotalCountCommand(count);
        this.mViewCommands.beforeApply(setItemsTotalCountCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ItemPagerView view : mViews) {
            view.setItemsTotalCount(count);
        }

        this.mViewCommands.afterApply(setItemsTotalCountCommand);
    }


    /**
     * The offset is passed through unchanged. As a skip command, this call reaches only the views
     * attached when updateItems is invoked.
     */
    public class UpdateItemsCommand extends ViewCommand<ItemPagerView> {
        public final int offset;

        UpdateItemsCommand(int offset) {
            super("updateItems", SkipStrategy.class);
            this.offset = offset;
        }

        @Override
        public void apply(ItemPagerView mvpView) {
            mvpView.updateItems(offset);
        }
    }

    @Override
    public void updateItems(int offset) {
        ItemPagerView$$State.UpdateItemsCommand updateItemsCommand = new ItemPagerView$$State.UpdateItemsCommand(offset);
        this.mViewCommands.beforeApply(updateItemsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ItemPagerView view : mViews) {
            view.updateItems(offset);
        }

        this.mViewCommands.afterApply(updateItemsCommand);
    }


    public class CancelLoadCommand extends ViewCommand<ItemPagerView> {
        CancelLoadCommand() {
            super("cancelLoad", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ItemPagerView mvpView) {
            mvpView.cancelLoad();
        }
    }

    @Override
    public void cancelLoad() {
        ItemPagerView$$State.CancelLoadCommand cancelLoadCommand = new ItemPagerView$$State.CancelLoadCommand();
        this.mViewCommands.beforeApply(cancelLoadCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ItemPagerView view : mViews) {
            view.cancelLoad();
        }

        this.mViewCommands.afterApply(cancelLoadCommand);
    }


    public class ShowNotFoundViewCommand extends ViewCommand<ItemPagerView> {
        ShowNotFoundViewCommand() {
            super("showNotFoundView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ItemPagerView mvpView) {
            mvpView.showNotFoundView();
        }
    }

    @Override
    public void showNotFoundView() {
        ItemPagerView$$State.ShowNotFoundViewCommand showNotFoundViewCommand = new ItemPagerView$$State.ShowNotFoundViewCommand();
        this.mViewCommands.beforeApply(showNotFoundViewCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ItemPagerView view : mViews) {
            view.showNotFoundView();
        }

        this.mViewCommands.afterApply(showNotFoundViewCommand);
    }


    /**
     * SingleStateStrategy clears the queue before adding this command. From this point the replay
     * sequence begins with the item list, followed only by commands issued after it.
     */
    public class SetupItemsCommand extends ViewCommand<ItemPagerView> {
        /**
         * The list reference is stored as given, with no copy. Changes the caller later makes to
         * that list show up when the command is replayed.
         */
        public final List<Image> items;

        SetupItemsCommand(List<Image> items) {
            super("setupItems", SingleStateStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(ItemPagerView mvpView) {
            mvpView.setupItems(items);
        }
    }

    @Override
    public void setupItems(List<Image> items) {
        ItemPagerView$$State.SetupItemsCommand setupItemsCommand = new ItemPagerView$$State.SetupItemsCommand(items);
        this.mViewCommands.beforeApply(setupItemsCommand);

        // Returning before afterApply leaves the list queued, so the first view to attach receives
        // it from the queue rather than from this loop.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ItemPagerView view : mViews) {
            view.setupItems(items);
        }

        this.mViewCommands.afterApply(setupItemsCommand);
    }


    public class OnLoadErrorCommand extends ViewCommand<ItemPagerView> {
        /**
         * Held so the same throwable object reaches each view, whether delivered now or on replay.
         */
        public final Throwable t;

        OnLoadErrorCommand(Throwable t) {
            super("onLoadError", AddToEndSingleStrategy.class);
            this.t = t;
        }

        @Override
        public void apply(ItemPagerView mvpView) {
            mvpView.onLoadError(t);
        }
    }

    @Override
    public void onLoadError(Throwable t) {
        ItemPagerView$$State.OnLoadErrorCommand onLoadErrorCommand = new ItemPagerView$$State.OnLoadErrorCommand(t);
        // beforeApply runs before the attached check, so the error is remembered even when no view
        // is present.
        this.mViewCommands.beforeApply(onLoadErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ItemPagerView view : mViews) {
            view.onLoadError(t);
        }

        this.mViewCommands.afterApply(onLoadErrorCommand);
    }


    public class SetValidLoadCommand extends ViewCommand<ItemPagerView> {
        SetValidLoadCommand() {
            super("setValidLoad", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ItemPagerView mvpView) {
            mvpView.setValidLoad();
        }
    }

    @Override
    public void setValidLoad() {
        ItemPagerView$$State.SetValidLoadCommand setValidLoadCommand = new ItemPagerView$$State.SetValidLoadCommand();
        this.mViewCommands.beforeApply(setValidLoadCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ItemPagerView view : mViews) {
            view.setValidLoad();
        }

        this.mViewCommands.afterApply(setValidLoadCommand);
    }


    public class ShowLoadingCommand extends ViewCommand<ItemPagerView> {
        ShowLoadingCommand() {
            // Unlike the skip version in ItemView's state, this loading command is queued. A
            // reattached pager view is told again whether it is loading.
            super("showLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ItemPagerView mvpView) {
            mvpView.showLoading();
        }
    }

    @Override
    public void showLoading() {
        ItemPagerView$$State.ShowLoadingCommand showLoadingCommand = new ItemPagerView$$State.ShowLoadingCommand();
        this.mViewCommands.beforeApply(showLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ItemPagerView view : mViews) {
            view.showLoading();
        }

        this.mViewCommands.afterApply(showLoadingCommand);
    }

    public class HideLoadingCommand extends ViewCommand<ItemPagerView> {
        HideLoadingCommand() {
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ItemPagerView mvpView) {
            mvpView.hideLoading();
        }
    }

    @Override
    public void hideLoading() {
        ItemPagerView$$State.HideLoadingCommand hideLoadingCommand = new ItemPagerView$$State.HideLoadingCommand();
        this.mViewCommands.beforeApply(hideLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ItemPagerView view : mViews) {
            view.hideLoading();
        }

        this.mViewCommands.afterApply(hideLoadingCommand);
    }
}
