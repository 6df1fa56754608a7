/*
 * Sets up preferences for each launch and records when the user accepts the agreement. The
 * constructor runs prepareSession once. That step copies the last request time into the
 * previous-request slot, moves the first-running flag forward and picks the starting feed tab,
 * which depends on the updated flag.
 */
package com.ixreza.wallpaper.presentation.presenter;

import android.content.SharedPreferences;

import com.arellomobile.mvp.InjectViewState;
import com.ixreza.wallpaper.presentation.view.WelcomeView;
import com.ixreza.wallpaper.util.FeedTabsUtil;

@InjectViewState
public class WelcomePresenter extends BaseRealmPresenter<WelcomeView> {
    public WelcomePresenter(SharedPreferences preferences) {
        super(preferences);
        prepareSession();
    }

    public void setApplyAgreement() {
        getPreferences().setApplyAgreement(true);
    }

    public boolean isApplyAgreement() {
        return getPreferences().isApplyAgreement();
    }

    private void prepareSession() {
        getPreferences().setPreviousRequestTime(getPreferences().getLastRequestTime());
        initFirstRunningFlag();
        initFeedTab();
    }

    // run after preparing session (initFirstRunningFlag)
    private void initFeedTab() {
        // On a first launch the flag was null and was just set to true, so RATING opens; on later
        // launches it is false, so NEW opens.
        Boolean firstRunning = getPreferences().isFirstRunning();
        FeedTabsUtil.Tab tab;
        if (firstRunning != null && firstRunning) {
            tab = FeedTabsUtil.Tab.RATING;
        } else {
            tab = FeedTabsUtil.Tab.NEW;
        }
        getPreferences().setFeedTab(tab);
    }

    /**
     * The flag has three states: null becomes true, true becomes false and false stays false, so
     * true marks only the first launch.
     */
    private void initFirstRunningFlag() {
        Boolean firstRunning = getPreferences().isFirstRunning();
        if (firstRunning == null) {
            getPreferences().setFirstRunning(true);
        } else if (firstRunning) {
            getPreferences().setFirstRunning(false);
        }
    }
}
