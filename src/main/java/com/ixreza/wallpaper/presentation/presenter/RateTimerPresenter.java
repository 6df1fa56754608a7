/*
 * Counts down until the rate dialog should appear, and keeps the remaining time in preferences
 * across stops and restarts. startRateTimer runs only once the agreement is applied and while the
 * do-not-show flag is unset, resuming from the stored remainder or from the five-minute default.
 * onTick keeps mMillisUntilShow current and stopRateTimer saves it. onFinish shows the dialog and
 * sets the flag that blocks any later start.
 */
package com.ixreza.wallpaper.presentation.presenter;

import android.content.SharedPreferences;
import android.os.CountDownTimer;

import com.arellomobile.mvp.InjectViewState;
import com.ixreza.wallpaper.presentation.view.RateTimerView;

@InjectViewState
public class RateTimerPresenter extends BasePresenter<RateTimerView> {
    /**
     * 5 × 60 × 1000 = 300000 ms, which is five minutes.
     */
    private static final long RATE_COUNT_DOWN_PERIOD = 5L * 60L * 1000;
    private static final long RATE_COUNT_DOWN_INTERVAL = 1000L;

    private RateCountDownTimer mRateTimer;
    /**
     * Starts at the full period and is lowered on each tick, so a stop saves about the time still
     * left.
     */
    private long mMillisUntilShow;

    public RateTimerPresenter(SharedPreferences preferences) {
        super(preferences);
    }

    public void startRateTimer() {
        if (getPreferences().isApplyAgreement() && !getPreferences().isRateDialogDoNotShowAgain()) {
            mMillisUntilShow = getRateTimerPeriod();
            mRateTimer = new RateCountDownTimer(mMillisUntilShow, RATE_COUNT_DOWN_INTERVAL);
            mRateTimer.start();
        }
    }

    public void stopRateTimer() {
        if (mRateTimer != null) {
            mRateTimer.cancel();
            mRateTimer = null;
            // Saves the remainder so the next start resumes; for example, a stop after 2 of 5
            // minutes stores about 180000 ms.
            getPreferences().setRateDialogShowTimer(mMillisUntilShow);
            mMillisUntilShow = 0;
        }
    }

    private long getRateTimerPeriod() {
        long storedValue = getPreferences().getRateDialogShowTimer();
        // A stored 0 means no remainder is saved, so the full five-minute period is used.
        if (storedValue == 0) {
            storedValue = RATE_COUNT_DOWN_PERIOD;
        }
        return storedValue;
    }

    private class RateCountDownTimer extends CountDownTimer {
        RateCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mMillisUntilShow = millisUntilFinished;
        }

        @Override
        public void onFinish() {
            getViewState().showRateDialog();
            mRateTimer = null;
            mMillisUntilShow = 0;
            getPreferences().setRateDialogDoNotShowAgain(true);
            // Stores 0, so any later getRateTimerPeriod would use the default period.
            getPreferences().setRateDialogShowTimer(mMillisUntilShow);
        }
    }
}
