/*
 * Shared base for the app's activities. On creation it builds a Dagger activity component, which
 * sets the navigator. The MVP library supplies a rate-timer presenter and an image-cache presenter
 * through the provide methods. It then calls exactly one of two subclass hooks, depending on
 * whether saved state exists. Lifecycle callbacks start the rate timer on resume, stop it on pause
 * and clear Glide's cache on destroy. It also offers helpers for fragment navigation in two
 * subclass-defined containers, for system bar heights in pixels, and for error, network and rate
 * dialogs.
 */
package com.ixreza.wallpaper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.bumptech.glide.Glide;
import com.ixreza.wallpaper.R;
import com.ixreza.wallpaper.WallpapersApplication;
import com.ixreza.wallpaper.di.component.ActivityComponent;
import com.ixreza.wallpaper.di.component.ApplicationComponent;
import com.ixreza.wallpaper.di.component.DaggerActivityComponent;
import com.ixreza.wallpaper.di.module.ActivityModule;
import com.ixreza.wallpaper.presentation.presenter.ClearImagesCachePresenter;
import com.ixreza.wallpaper.presentation.presenter.RateTimerPresenter;
import com.ixreza.wallpaper.presentation.view.ClearImagesCacheView;
import com.ixreza.wallpaper.presentation.view.RateTimerView;
import com.ixreza.wallpaper.presentation.view.RealmView;
import com.ixreza.wallpaper.ui.fragment.AdsFragment;
import com.ixreza.wallpaper.ui.fragment.BaseFragment;
import com.ixreza.wallpaper.ui.util.DialogUtil;
import com.ixreza.wallpaper.ui.util.NavigationUtil;
import com.ixreza.wallpaper.ui.util.ProgressBarUtil;
import com.ixreza.wallpaper.util.NetworkUtil;

import javax.inject.Inject;

/**
 * Base class for all Activity classes.
 */
public abstract class BaseActivity extends MvpAppCompatActivity
        implements RateTimerView, ClearImagesCacheView, RealmView {

    /**
     * Both presenter fields are assigned by the MVP library through
     * BaseActivity$$PresentersBinder, which calls the two provide methods below, so these fields
     * must stay non-private.
     */
    @InjectPresenter
    RateTimerPresenter mRateTimerPresenter;
    @InjectPresenter
    ClearImagesCachePresenter mClearImagesCachePresenter;
    /**
     * Set by initDI through Dagger, so it is null until onCreate has run.
     */
    @Inject
    NavigationUtil mNavigator;

    @ProvidePresenter
    RateTimerPresenter provideRateTimerPresenter() {
        // The timer presenter keeps its state in the app's default SharedPreferences.
        return new RateTimerPresenter(getSharedPreferences());
    }

    @ProvidePresenter
    ClearImagesCachePresenter provideClearImagesCachePresenter() {
        return new ClearImagesCachePresenter(Glide.get(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the presenters are attached before onResume uses them.
        // initDI then runs before either subclass hook, so overrides can already use mNavigator.
        super.onCreate(savedInstanceState);

        initDI();

        if (savedInstanceState != null) {
            initSavedInstanceState(savedInstanceState);

        } else {
            initExtra(getIntent());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rate timer runs only while the activity is in the foreground and is stopped again in
        // onPause.
        mRateTimerPresenter.startRateTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRateTimerPresenter.stopRateTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including recreation after a configuration change, so the Glide
        // cache is cleared each time.
        mClearImagesCachePresenter.clearImagesCache();
    }

    public ApplicationComponent getApplicationComponent() {
        return ((WallpapersApplication) getApplication()).getApplicationComponent();
    }

    public NavigationUtil getNavigator() {
        return mNavigator;
    }

    @Override
    public void showRateDialog() {
        // Callback from RateTimerView that shows the rate dialog through the support
        // FragmentManager.
        DialogUtil.showRateDialog(getSupportFragmentManager());
    }

    /**
     * The base implementation does nothing.
     * Called from onCreate() when a saved state is present.
     */
    protected void initSavedInstanceState(@Nullable Bundle savedInstanceState) {}

    /**
     * The base implementation does nothing.
     * Override this method if you want to get the data from Intent.
     */
    protected void initExtra(@Nullable Intent intent) {}

    /**
     * @return resource id of the Fragment container to show root Fragment.
     */
    @IdRes
    protected abstract int getFragmentContainerResId();

    /**
     * Container that holds the fragment passed to openAdsFragment, kept separate from the main
     * fragment container.
     */
    @IdRes
    protected abstract int getAdsFragmentContainerResId();

    public SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public int getStatusBarHeight() {
        // Returns 0 when the platform defines no status_bar_height dimen.
        return getSystemResourceValue("status_bar_height");
    }

    public int getAppBarHeight() {
        //get the height of the AppBar
        int height = 0;
        TypedValue tv = new TypedValue();
        // Resolves actionBarSize from the current theme and converts the complex dimension to
        // pixels with the display metrics. If the attribute does not resolve, height stays 0.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        return height;
    }

    public int getNavigationBarHeight() {
        return getSystemResourceValue("navigation_bar_height");
    }

    public boolean checkNetworkConnection() {
        return NetworkUtil.isNetworkConnected(this);
    }

    public void showNetworkDialog() {
        DialogUtil.showNetworkDialog(getSupportFragmentManager());
    }

    public void showMessageDialog(@StringRes int resId) {
        DialogUtil.showMessageDialog(getSupportFragmentManager(), resId);
    }

    public void showMessageDialog() {
        // Uses the server_error string as the default message.
        showMessageDialog(R.string.server_error);
    }

    public void setProgressBarColored(ProgressBar progressBar) {
        ProgressBarUtil.setProgressBarColored(this, progressBar);
    }

    public void showMessage(Context context, CharSequence message) {
        // A null context shows nothing instead of failing.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    public void showMessage(CharSequence message) {
        showMessage(this, message);
    }

    public void openRootFragment(BaseFragment fragment) {
        //this method clears back stack
        backToRoot();

        // The fragment is not added to the back stack, so after this call isRootFragment returns
        // true. Its class name is used as the tag.
        getSupportFragmentManager().beginTransaction()
                .replace(getFragmentContainerResId(), fragment, fragment.getClass().getName())
                .commit();
    }

    public void openFragment(BaseFragment fragment) {
        // The class name is both the tag and the back-stack entry name, so two fragments of the
        // same class share one name.
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(getFragmentContainerResId(), fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    public void openAdsFragment(AdsFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(getAdsFragmentContainerResId(), fragment, fragment.getClass().getName())
                .commit();
    }

    public void backToRoot() {
        // A null name together with POP_BACK_STACK_INCLUSIVE pops every back-stack entry.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    public boolean isRootFragment() {
        // The activity counts as being at its root when the back stack holds no entries.
        return getSupportFragmentManager().getBackStackEntryCount() <= 0;
    }

    @Nullable
    public Fragment getCurrentFragment() {
        // Returns null when no fragment sits in the main container.
        return getSupportFragmentManager().findFragmentById(getFragmentContainerResId());
    }

    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        // Without a focused view there is no window token to use, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @SuppressWarnings("UnusedParameters")
    protected void updateUiForError(@Nullable Throwable throwable) {
        // The throwable is ignored. The isDestroyed check keeps dialogs off a destroyed activity.
        // With no network the network dialog is shown, otherwise the generic server-error dialog.
        if (!isDestroyed()) {
            if (!checkNetworkConnection()) {
                showNetworkDialog();
            } else {
                showMessageDialog();
            }
        }
    }

    private void initDI() {
        // The activity component depends on the application component and gets this activity
        // through ActivityModule. inject then fills the @Inject fields, which here is only
        // mNavigator.
        ActivityComponent activityComponent =
                DaggerActivityComponent.builder()
                        .applicationComponent(getApplicationComponent())
                        .activityModule(new ActivityModule(this))
                        .build();

        activityComponent.inject(this);
    }

    private int getSystemResourceValue(String resourceName) {
        int result = 0;
        // Looks up an Android platform dimen by name. getIdentifier returns 0 when the name is
        // absent, so the result stays 0.
        int resourceId = getResources().getIdentifier(resourceName, "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

}
