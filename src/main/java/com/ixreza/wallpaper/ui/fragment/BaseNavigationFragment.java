/*
 * Builds a screen from a shared base layout by filling two ViewStubs with subclass-supplied app
 * bar and content layouts, then binding views and handing the toolbar to the hosting activity. The
 * host context must implement both ActionBarCallbacks and OnBackPressedListener; onAttach stores
 * them and onDetach clears them. onCreateView sets the status bar colour, inflates the stubs,
 * binds ButterKnife fields and sets up the action bar, in that order. onViewCreated then asks the
 * navigator to open the ads fragment and points the content's scrolling behavior at an overlap
 * equal to the status bar height.
 */
package com.ixreza.wallpaper.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixreza.wallpaper.R;
import com.ixreza.wallpaper.ui.behavior.ScrollingViewWithoutFooterBehavior;

public abstract class BaseNavigationFragment extends BaseFragment {

    /**
     * Created in onCreateView and used in onDestroyView to release the bound view references.
     */
    private Unbinder mUnbinder;

    private Toolbar mToolbar;
    private AppBarLayout mAppBarLayout;

    private ActionBarCallbacks mActionBarCallbacks;
    private OnBackPressedListener mOnBackPressedListener;

    /**
     * Both interface checks are required; a host missing either one fails at attach time with a
     * RuntimeException rather than later on a null callback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ActionBarCallbacks) {
            mActionBarCallbacks = (ActionBarCallbacks) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement BaseNavigationFragment.ActionBarCallbacks");
        }

        if (context instanceof OnBackPressedListener) {
            mOnBackPressedListener = (OnBackPressedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement BaseNavigationFragment.OnBackPressedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it; the container only supplies layout
        // parameters.
        View rootView = inflater.inflate(getContentViewRes(), container, false);

        initStatusBar();
        // Both stubs are inflated before ButterKnife.bind, so views inside the app bar and content
        // layouts are already in the hierarchy when fields are bound; binding first would miss
        // them.
        initAppBar(rootView);
        initContent(rootView);
        mUnbinder = ButterKnife.bind(this, rootView);
        // Runs after the stubs are inflated, because the app bar and toolbar ids live in the
        // layout from getAppBarLayoutRes.
        initActionBar(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, so each recreated view makes a navigator call with
        // isSmartShow set to false.
        openAdsFragment();

        initScrollingView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Both callbacks are nulled so the fragment holds no reference to the detached activity;
        // onBackClick and initActionBar check for null.
        mActionBarCallbacks = null;
        mOnBackPressedListener = null;
    }

    public boolean onBack() {
        return false;
    }

    /**
     * Forwards to the host activity, and does nothing while the fragment is detached.
     */
    public void onBackClick() {
        if (mOnBackPressedListener != null) {
            mOnBackPressedListener.onBackButtonClick();
        }
    }

    /**
     * The returned layout must contain layout_app_bar_stub and layout_content_stub; if either is
     * missing, initAppBar or initContent skips it without error.
     */
    @LayoutRes
    protected int getContentViewRes() {
        return R.layout.fragment_base_navigation;
    }

    @ColorRes
    protected int getStatusBarColorRes() {
        return R.color.primary_dark;
    }

    @IdRes
    protected int getAppBarLayoutResId() {
        return R.id.app_bar_layout;
    }

    @IdRes
    protected int getToolbarResId() {
        return R.id.toolbar;
    }


    /**
     * This layout replaces the app bar stub and should contain the ids from getAppBarLayoutResId
     * and getToolbarResId for initActionBar to find them.
     */
    @LayoutRes
    protected abstract int getAppBarLayoutRes();

    @LayoutRes
    protected abstract int getContentLayoutRes();


    protected void openAdsFragment() {
        openAdsFragment(false);
    }

    protected void openAdsFragment(boolean isSmartShow) {
        getNavigator().openAdsFragment(isSmartShow);
    }

    /*=========================== Internal methods ============================*/

    protected void initScrollingView(View rootView) {
        // Set scrolling and overlap behavior to a scrolling target view if coordinator is used
        if (rootView instanceof CoordinatorLayout) {
            // Only a CoordinatorLayout root is handled; the content view is cast to RelativeLayout
            // and its behavior to ScrollingViewWithoutFooterBehavior.
            RelativeLayout layoutContent = (RelativeLayout) rootView.findViewById(R.id.fragment_layout_content);
            if (layoutContent != null) {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) layoutContent.getLayoutParams();
                ScrollingViewWithoutFooterBehavior behavior = (ScrollingViewWithoutFooterBehavior) params.getBehavior();
                if (behavior != null) {
                    behavior.setScrollingLayout(layoutContent);
                    behavior.setOverlapOffset(getScrollingViewOverlapOffset());
                }
            }
        }
    }

    protected int getScrollingViewOverlapOffset() {
        // Falls back to 0 when the fragment has no activity, so no overlap is applied.
        return getBaseActivity() == null ? 0 : getBaseActivity().getStatusBarHeight();
    }

    protected void showAppBar() {
        if (mAppBarLayout != null) {
            mAppBarLayout.setExpanded(true);
        }
    }

    /**
     * Status bar colouring needs API 21 (LOLLIPOP); the colour is written only when it differs
     * from the current one.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
            Window window = getActivity().getWindow();
            if (window != null) {
                int color = ContextCompat.getColor(getContext(), getStatusBarColorRes());
                if (window.getStatusBarColor() != color) {
                    window.setStatusBarColor(color);
                }
            }
        }
    }

    private void initAppBar(View rootView) {
        ViewStub appBarLayoutStub = ButterKnife.findById(rootView, R.id.layout_app_bar_stub);
        if (appBarLayoutStub != null) {
            appBarLayoutStub.setLayoutResource(getAppBarLayoutRes());
            // ViewStub.inflate replaces the stub in the hierarchy, so each freshly inflated root
            // view can fill it once.
            appBarLayoutStub.inflate();
        }
    }

    private void initContent(View rootView) {
        ViewStub contentLayoutStub = ButterKnife.findById(rootView, R.id.layout_content_stub);
        if (contentLayoutStub != null) {
            contentLayoutStub.setLayoutResource(getContentLayoutRes());
            contentLayoutStub.inflate();
        }
    }

    private void initActionBar(View rootView) {
        // The app bar is looked up and expanded every time the view is created, so a new view
        // never starts collapsed.
        mAppBarLayout = ButterKnife.findById(rootView, getAppBarLayoutResId());
        showAppBar();
        mToolbar = ButterKnife.findById(rootView, getToolbarResId());
        // The toolbar goes to the host only if the layout has one and the fragment is attached.
        if (mToolbar != null && mActionBarCallbacks != null) {
            mActionBarCallbacks.initActionBar(mToolbar);
        }
    }


    /*=========================== Interaction interfaces ============================*/

    public interface ActionBarCallbacks {
        void initActionBar(Toolbar toolbar);
    }

    public interface OnBackPressedListener {
        void onBackButtonClick();
    }
}
