package com.ixreza.wallpaper.ui.glide.listener;

import com.bumptech.glide.request.target.Target;
import com.ixreza.wallpaper.presentation.view.FeedLoadingView;
import com.ixreza.wallpaper.ui.fragment.BaseFragment;

/**
 * A class for loading requests of a Glide with an additional behaviour.
 *
 */
public class SimpleImageRequestListener<T> extends LoggableImageRequestListener<T> {

    private BaseFragment mFragment;

    public SimpleImageRequestListener(BaseFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public boolean onException(Exception e, String model, Target<T> target, boolean isFirstResource) {
        // A detached fragment can't run the network check or show a dialog, so the failure is only
        // logged.
        if (!mFragment.isAdded()) {
            // The fragment has been destroyed
            // Just write the error
            writeError(e, model);
        } else {
            // An offline failure shows the network dialog instead of being logged; only failures
            // while online are logged.
            if (!mFragment.checkNetworkConnection()) {
                // Feed screens also hide their loading indicator so it is not left showing behind
                // the dialog.
                if (mFragment instanceof FeedLoadingView) {
                    ((FeedLoadingView) mFragment).hideFeedLoading();
                }

                mFragment.showNetworkDialog();
            } else {
                writeError(e, model);
            }
        }

        // The listener should not override the handling
        return false;
    }

    @Override
    public boolean onResourceReady(T resource, String model, Target<T> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // The additional behaviour is not necessary on the success
        // The listener should not override the handling
        return false;
    }
}
