/*
 * Stands in for every attached CategoryNavigationView. Each interface call is wrapped in a command
 * and passed to the command queue, which applies the method's strategy. The call is then forwarded
 * to each attached view. When no view is attached, queued commands are kept for replay when a view
 * attaches, while skip-strategy commands are not kept.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.ixreza.wallpaper.model.Category;

import java.util.List;

public class CategoryNavigationView$$State extends MvpViewState<CategoryNavigationView> implements CategoryNavigationView {

    /**
     * Uses the skip strategy, so the popup is not queued: a count sent while no view is attached
     * never reaches a later view.
     */
    @Override
    public void showNewImagesPopup(int count) {

        com.arellomobile.mvp.viewstate.ViewCommand<CategoryNavigationView> showNewImagesPopupCommand
                = new ShowNewImagesPopupCommand(count);
        // Lets the queue add or drop the command according to its strategy before any view
        // receives the call.
        mViewCommands.beforeApply(showNewImagesPopupCommand);

        // With no attached views, the method returns without reaching afterApply; a queued command
        // is delivered only when a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Each attached view receives the same arguments directly, not through the command.
        for (CategoryNavigationView view : mViews) {
            view.showNewImagesPopup(count);
        }

        // Reached only after every attached view has received the call.
        mViewCommands.afterApply(showNewImagesPopupCommand);
    }

    /**
     * Under the add-to-end-single strategy, a new initMenuItems command replaces an earlier queued
     * one. For example, a call with isRefresh false and then one with true leaves only the second
     * for replay.
     */
    @Override
    public void initMenuItems(List<Category> categories, boolean isRefresh) {

        com.arellomobile.mvp.viewstate.ViewCommand<CategoryNavigationView> initMenuItemsCommand
                = new InitMenuItemsCommand(categories, isRefresh);
        mViewCommands.beforeApply(initMenuItemsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CategoryNavigationView view : mViews) {
            view.initMenuItems(categories, isRefresh);
        }

        mViewCommands.afterApply(initMenuItemsCommand);
    }

    /**
     * Only the latest counters list stays queued, so a view that attaches later gets the most
     * recent counts and not each update.
     */
    @Override
    public void updateNavigationCounters(List<Category> categories) {

        com.arellomobile.mvp.viewstate.ViewCommand<CategoryNavigationView> updateNavigationCountersCommand
                = new UpdateNavigationCountersCommand(categories);
        mViewCommands.beforeApply(updateNavigationCountersCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CategoryNavigationView view : mViews) {
            view.updateNavigationCounters(categories);
        }

        mViewCommands.afterApply(updateNavigationCountersCommand);
    }

    /**
     * Has no arguments, so replay just repeats the latest request to select the menu item.
     */
    @Override
    public void initSelectedMenuItem() {

        ViewCommand<CategoryNavigationView> initSelectedMenuItemCommand
                = new InitSelectedMenuItemCommand();
        mViewCommands.beforeApply(initSelectedMenuItemCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CategoryNavigationView view : mViews) {
            view.initSelectedMenuItem();
        }

        mViewCommands.afterApply(initSelectedMenuItemCommand);
    }

    /**
     * The last error stays queued, so a view that attaches after a failure still receives
     * onLoadError with that Throwable.
     */
    @Override
    public void onLoadError(Throwable t) {

        ViewCommand<CategoryNavigationView> onLoadErrorCommand
                = new OnLoadErrorCommand(t);
        mViewCommands.beforeApply(onLoadErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CategoryNavigationView view : mViews) {
            view.onLoadError(t);
        }

        mViewCommands.afterApply(onLoadErrorCommand);
    }

    /**
     * Queued like the others, so a view that attaches later still receives setValidLoad once.
     */
    @Override
    public void setValidLoad() {

        ViewCommand<CategoryNavigationView> setValidLoadCommand
                = new SetValidLoadCommand();
        mViewCommands.beforeApply(setValidLoadCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CategoryNavigationView view : mViews) {
            view.setValidLoad();
        }

        mViewCommands.afterApply(setValidLoadCommand);
    }

    /**
     * showLoading and hideLoading are different commands, so both can stay queued. The one called
     * last is placed at the end: after showLoading and then hideLoading, replay shows the loader
     * and then hides it.
     */
    @Override
    public void showLoading() {

        ViewCommand<CategoryNavigationView> showLoadingCommand
                = new ShowLoadingCommand();
        mViewCommands.beforeApply(showLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CategoryNavigationView view : mViews) {
            view.showLoading();
        }

        mViewCommands.afterApply(showLoadingCommand);
    }

    @Override
    public void hideLoading() {

        ViewCommand<CategoryNavigationView> hideLoadingCommand
                = new HideLoadingCommand();
        mViewCommands.beforeApply(hideLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CategoryNavigationView view : mViews) {
            view.hideLoading();
        }

        mViewCommands.afterApply(hideLoadingCommand);
    }

    /**
     * Keeps the count so the command can call the view again. The tag and the strategy class go to
     * the ViewCommand constructor.
     */
    public class ShowNewImagesPopupCommand extends ViewCommand<CategoryNavigationView> {
        public final int count;

        ShowNewImagesPopupCommand(int count) {
            super("showNewImagesPopup", SkipStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(CategoryNavigationView mvpView) {
            mvpView.showNewImagesPopup(count);
        }
    }

    /**
     * Keeps the categories list and the refresh flag exactly as given to initMenuItems, so replay
     * passes the same arguments.
     */
    public class InitMenuItemsCommand extends ViewCommand<CategoryNavigationView> {
        public final List<Category> categories;
        public final boolean isRefresh;

        InitMenuItemsCommand(List<Category> categories, boolean isRefresh) {
            super("initMenuItems", AddToEndSingleStrategy.class);
            this.categories = categories;
            this.isRefresh = isRefresh;
        }

        @Override
        public void apply(CategoryNavigationView mvpView) {
            mvpView.initMenuItems(categories, isRefresh);
        }
    }

    public class UpdateNavigationCountersCommand extends ViewCommand<CategoryNavigationView> {
        public final List<Category> categories;

        UpdateNavigationCountersCommand(List<Category> categories) {
            super("updateNavigationCounters", AddToEndSingleStrategy.class);
            this.categories = categories;
        }

        @Override
        public void apply(CategoryNavigationView mvpView) {
            mvpView.updateNavigationCounters(categories);
        }
    }

    public class InitSelectedMenuItemCommand extends ViewCommand<CategoryNavigationView> {
        InitSelectedMenuItemCommand() {
            super("initSelectedMenuItem", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CategoryNavigationView mvpView) {
            mvpView.initSelectedMenuItem();
        }
    }

    /**
     * Keeps the Throwable for as long as this command is queued.
     */
    public class OnLoadErrorCommand extends ViewCommand<CategoryNavigationView> {
        public final Throwable t;

        OnLoadErrorCommand(Throwable t) {
            super("onLoadError", AddToEndSingleStrategy.class);
            this.t = t;
        }

        @Override
        public void apply(CategoryNavigationView mvpView) {
            mvpView.onLoadError(t);
        }
    }

    public class SetValidLoadCommand extends ViewCommand<CategoryNavigationView> {
        SetValidLoadCommand() {
            super("setValidLoad", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CategoryNavigationView mvpView) {
            mvpView.setValidLoad();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<CategoryNavigationView> {
        ShowLoadingCommand() {
            super("showLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CategoryNavigationView mvpView) {
            mvpView.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<CategoryNavigationView> {
        HideLoadingCommand() {
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CategoryNavigationView mvpView) {
            mvpView.hideLoading();
        }
    }
}
