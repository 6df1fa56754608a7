package com.ixreza.wallpaper.ui.util;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.ixreza.wallpaper.ui.activity.BaseActivity;

/**
 * Class util which hides and shows the system UI and the ActionBar.
 *
 */
public class FullscreenUtil {

    private static final String KEY_IS_FULLSCREEN_MODE = "is_fullscreen_mode";

    /**
     * Delay between the UI widget updates and the change of the status
     * and navigation bar.
     */
    private static final int TOGGLE_ANIMATION_DELAY = 100;

    private View mFullscreenView;
    private BaseActivity mActivity;
    private OnToggleViewListener mToggleViewListener;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so this class has to be
     * created on a thread with one, normally the main thread.
     */
    private final Handler mHideHandler = new Handler();

    private final Runnable mHidePart2Runnable = () -> {
        // Delayed removal of status and navigation bar
        // Note that some of these constants are new as of API 16 (Jelly Bean)
        // and API 19 (KitKat). It is safe to use them, as they are inlined
        // at compile-time and do nothing on earlier devices.
        mFullscreenView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    };

    private final Runnable mShowPart2Runnable = () -> {
        // Show actionbar
        ActionBar actionBar = mActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
        // Show toggled views
        showToggledViews();
    };

    private boolean mIsFullscreenMode = false;

    /**
     * Constructor of the class for the initialization.
     *
     * @param activity           the activity to hide or show system UI and ActionBar.
     * @param savedInstanceState null or the saved state.
     */
    public FullscreenUtil(@NonNull BaseActivity activity, Bundle savedInstanceState) {
        mActivity = activity;

        // Only the flag is restored; the UI doesn't change until sync() is called.
        initSavedInstanceState(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_IS_FULLSCREEN_MODE, isFullscreenMode());
    }

    /**
     * Must be set before sync, toggle or a delayed hide runs, since show and the hide runnable use
     * it without a null check.
     */
    public void setFullscreenView(View fullscreenView) {
        mFullscreenView = fullscreenView;
    }

    public void setToggleViewListener(OnToggleViewListener listener) {
        mToggleViewListener = listener;
    }

    public boolean isFullscreenMode() {
        return mIsFullscreenMode;
    }

    /**
     * Applies the stored flag to the UI, for example after the state has been restored or the
     * views recreated.
     */
    public void sync() {
        if (mIsFullscreenMode) {
            hide();
        } else {
            show();
        }
    }

    public void toggle() {
        if (mIsFullscreenMode) {
            show();
        } else {
            hide();
        }
    }

    private void initSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mIsFullscreenMode = savedInstanceState.getBoolean(KEY_IS_FULLSCREEN_MODE);
        }
    }

    /**
     * Hiding removes the ActionBar and toggled views first and the system bars after the delay;
     * show runs the reverse order.
     */
    private void hide() {
        // Hide UI first
        ActionBar actionBar = mActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Hide toggled views
        hideToggledViews();

        // Enter the fullscreen mode
        mIsFullscreenMode = true;

        // Schedule a runnable to remove the status and navigation bar after a delay
        mHideHandler.removeCallbacks(mShowPart2Runnable);
        // The pending show is cancelled first, so when toggling quickly only the most recent
        // call's second part runs.
        mHideHandler.postDelayed(mHidePart2Runnable, TOGGLE_ANIMATION_DELAY);
    }

    private void show() {
        // Show the system bar
        mFullscreenView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        // Leave the fullscreen mode
        mIsFullscreenMode = false;

        // Schedule a runnable to display UI elements after a delay
        mHideHandler.removeCallbacks(mHidePart2Runnable);
        // The pending hide is cancelled first so it can't hide the bars again after they were
        // shown.
        mHideHandler.postDelayed(mShowPart2Runnable, TOGGLE_ANIMATION_DELAY);
    }

    private void showToggledViews() {
        if (mToggleViewListener != null) {
            mToggleViewListener.onToggleView(true);
        }
    }

    private void hideToggledViews() {
        if (mToggleViewListener != null) {
            mToggleViewListener.onToggleView(false);
        }
    }

    public interface OnToggleViewListener {
        void onToggleView(boolean show);
    }
}
