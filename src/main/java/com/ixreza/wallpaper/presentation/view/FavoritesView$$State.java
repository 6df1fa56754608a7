/*
 * Relays favorite add and remove results to the attached FavoritesView instances, wrapping each
 * call in a ViewCommand first. All four commands use SkipStrategy, so the shared mViewCommands
 * queue never keeps them. They reach only the views attached at the moment of the call. A result
 * issued while no view is attached is dropped rather than replayed later, unlike commands using a
 * queuing strategy.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

public class FavoritesView$$State extends MvpViewState<FavoritesView> implements FavoritesView {
    /**
     * Carries no data; the tag string passed to the superclass names the view method this command
     * mirrors.
     */
    public class OnAddToFavoritesSuccessCommand extends ViewCommand<FavoritesView> {
        OnAddToFavoritesSuccessCommand() {
            super("onAddToFavoritesSuccess", SkipStrategy.class);
        }

        public void apply(FavoritesView mvpView) {
            mvpView.onAddToFavoritesSuccess();
        }
    }

    public class OnAddToFavoritesErrorCommand extends ViewCommand<FavoritesView> {
        /**
         * Kept on the command so apply passes the same Throwable that was given to
         * onAddToFavoritesError.
         */
        public final Throwable t;

        OnAddToFavoritesErrorCommand(Throwable t) {
            super("onAddToFavoritesError", SkipStrategy.class);
            this.t = t;
        }

        public void apply(FavoritesView mvpView) {
            mvpView.onAddToFavoritesError(this.t);
        }
    }

    public class OnRemoveFromFavoritesSuccessCommand extends ViewCommand<FavoritesView> {
        OnRemoveFromFavoritesSuccessCommand() {
            super("onRemoveFromFavoritesSuccess", SkipStrategy.class);
        }

        public void apply(FavoritesView mvpView) {
            mvpView.onRemoveFromFavoritesSuccess();
        }
    }

    public class OnRemoveFromFavoritesErrorCommand extends ViewCommand<FavoritesView> {
        public final Throwable t;

        OnRemoveFromFavoritesErrorCommand(Throwable t) {
            super("onRemoveFromFavoritesError", SkipStrategy.class);
            this.t = t;
        }

        public void apply(FavoritesView mvpView) {
            mvpView.onRemoveFromFavoritesError(this.t);
        }
    }

    public void onAddToFavoritesSuccess() {
        OnAddToFavoritesSuccessCommand onAddToFavoritesSuccessCommand = new OnAddToFavoritesSuccessCommand();
        // With SkipStrategy this leaves the queue unchanged. It would start storing this command
        // if the strategy in the command constructor were changed.
        this.mViewCommands.beforeApply(onAddToFavoritesSuccessCommand);
        // If mViews is null or empty, no view is called, and since nothing was queued the
        // add-to-favorites result is lost.
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (FavoritesView view : this.mViews) {
                view.onAddToFavoritesSuccess();
            }
            // Reached only after delivery to at least one view; under SkipStrategy it also leaves
            // the queue as it was.
            this.mViewCommands.afterApply(onAddToFavoritesSuccessCommand);
        }
    }

    public void onAddToFavoritesError(Throwable t) {
        OnAddToFavoritesErrorCommand onAddToFavoritesErrorCommand = new OnAddToFavoritesErrorCommand(t);
        this.mViewCommands.beforeApply(onAddToFavoritesErrorCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (FavoritesView view : this.mViews) {
                view.onAddToFavoritesError(t);
            }
            this.mViewCommands.afterApply(onAddToFavoritesErrorCommand);
        }
    }

    public void onRemoveFromFavoritesSuccess() {
        OnRemoveFromFavoritesSuccessCommand onRemoveFromFavoritesSuccessCommand = new OnRemoveFromFavoritesSuccessCommand();
        this.mViewCommands.beforeApply(onRemoveFromFavoritesSuccessCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (FavoritesView view : this.mViews) {
                view.onRemoveFromFavoritesSuccess();
            }
            this.mViewCommands.afterApply(onRemoveFromFavoritesSuccessCommand);
        }
    }

    public void onRemoveFromFavoritesError(Throwable t) {
        OnRemoveFromFavoritesErrorCommand onRemoveFromFavoritesErrorCommand = new OnRemoveFromFavoritesErrorCommand(t);
        this.mViewCommands.beforeApply(onRemoveFromFavoritesErrorCommand);
        // Every attached view gets the identical Throwable instance, in the iteration order of
        // mViews.
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (FavoritesView view : this.mViews) {
                view.onRemoveFromFavoritesError(t);
            }
            this.mViewCommands.afterApply(onRemoveFromFavoritesErrorCommand);
        }
    }
}
