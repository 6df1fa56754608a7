package com.ixreza.wallpaper.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.widget.ProgressBar;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.ixreza.wallpaper.presentation.view.RealmView;
import com.ixreza.wallpaper.ui.activity.BaseActivity;
import com.ixreza.wallpaper.ui.util.NavigationUtil;

/**
 * Abstract Fragment class representing common code for fragments. Provides common
 * methods (e.g. preferences, navigation, network access etc)
 */

public abstract class BaseFragment extends MvpAppCompatFragment implements RealmView {

    /**
     * Exactly one restore hook runs per creation. On recreation only initSavedInstanceState is
     * called and the arguments are not passed to initArguments, so any argument-derived value a
     * subclass needs afterwards must be saved in the instance state.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check for the previously saved state
        if (savedInstanceState != null) {
            // Use the current fragment state
            initSavedInstanceState(savedInstanceState);
        } else {
            // Use initial fragment arguments
            initArguments(getArguments());
        }
    }

    /*=========================== Shared application data ============================*/

    public BaseActivity getBaseActivity() {
        // The host activity must extend BaseActivity. getActivity() is null when the fragment is
        // not attached, so every helper below that goes through this method requires an attached
        // fragment.
        return (BaseActivity) getActivity();
    }

    public SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    public NavigationUtil getNavigator() {
        return getBaseActivity().getNavigator();
    }

    /*=========================== Common methods ============================*/

    public boolean checkNetworkConnection() {
        return getBaseActivity().checkNetworkConnection();
    }

    public void showNetworkDialog() {
        getBaseActivity().showNetworkDialog();
    }

    public void showMessageDialog(@StringRes int resId) {
        getBaseActivity().showMessageDialog(resId);
    }

    public void showMessageDialog() {
        getBaseActivity().showMessageDialog();
    }

    // Common colored progress bar set method to avoid SDK version errors
    public void setProgressBarColored(ProgressBar progressBar) {
        getBaseActivity().setProgressBarColored(progressBar);
    }

    public void showMessage(CharSequence message) {
        // Skipped while the fragment is not added, so a late result delivered after detachment
        // shows nothing.
        if (isAdded()) {
            getBaseActivity().showMessage(getContext(), message);
        }
    }

    protected void setTitle(CharSequence title) {
        getBaseActivity().setTitle(title);
    }

    /**
     * Picks the network dialog when offline and the generic message dialog otherwise. Does nothing
     * once the fragment is no longer added.
     */
    protected void updateUiForError(@Nullable Throwable throwable) {
        if (isAdded()) {
            if (!checkNetworkConnection()) {
                showNetworkDialog();
            } else {
                showMessageDialog();
            }
        }
    }

    /**
     * Fetches arguments from a bundle and initializes corresponding fields; called after fragment construction
     *
     * @param args arguments containing initial values
     */
    protected void initArguments(@Nullable Bundle args) {
        // Implement this to populate additional data if necessary
    }

    /**
     * Restore a previously stored values from the given instance state
     *
     * @param savedInstanceState instance state containing the stored values
     */
    protected void initSavedInstanceState(@Nullable Bundle savedInstanceState) {
        // Implement this to restore additional data if necessary
    }
}
