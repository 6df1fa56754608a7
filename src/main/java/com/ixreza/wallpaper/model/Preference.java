/*
 * Typed wrapper over a caller-supplied SharedPreferences, holding app settings such as the
 * agreement flag, screen resolution, two request times, feed tab, first-run state and rate dialog
 * settings. Each setter opens its own editor and calls apply(), which updates the in-memory values
 * at once and writes to disk asynchronously. Objects are stored as Gson JSON, dates as ApiDateUtil
 * strings and the feed tab through toString. Getters return null or a fixed default when a key is
 * absent or unreadable.
 */
package com.ixreza.wallpaper.model;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.ixreza.api.model.ApiResolution;
import com.ixreza.api.util.ApiDateUtil;
import com.ixreza.api.util.ApiEnumUtil;
import com.ixreza.wallpaper.util.FeedTabsUtil;

import java.text.ParseException;
import java.util.Date;

@SuppressWarnings("unused")
public class Preference {
    /**
     * These key strings are what is persisted; renaming one leaves values saved under the old key
     * unread.
     */
    protected static final String PREF_IS_APPLY_AGREEMENT = "is_apply_agreement";
    protected static final String PREF_AVAILABLE_SCREEN_RESOLUTION = "available_screen_resolution";
    protected static final String PREF_PREV_REQUEST_TIME = "prev_request_time";
    protected static final String PREF_LAST_REQUEST_TIME = "last_request_time";
    protected static final String PREF_FEED_TAB = "feed_tab";
    protected static final String PREF_IS_FIRST_RUNNING = "is_first_running";
    protected static final String PREF_IS_RATE_DIALOG_DO_NOT_SHOW_AGAIN = "rate_dialog_do_not_show_again";
    protected static final String PREF_RATE_DIALOG_SHOW_TIMER = "rate_dialog_show_timer";

    private final SharedPreferences mSharedPreferences;

    public Preference(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    /**
     * Editor.clear removes every key in this SharedPreferences, including any not listed above.
     */
    public void clear() {
        SharedPreferences.Editor editor = getEditor();
        editor.clear();
        editor.apply();
    }

    public boolean isApplyAgreement() {
        return mSharedPreferences.getBoolean(PREF_IS_APPLY_AGREEMENT, false);
    }

    public void setApplyAgreement(boolean isApplyAgreement) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PREF_IS_APPLY_AGREEMENT, isApplyAgreement);
        editor.apply();
    }

    @Nullable
    public ApiResolution getAvailableScreenResolution() {
        // Round-trips through JSON via getObject, so null is returned until a resolution has been
        // stored.
        return getObject(PREF_AVAILABLE_SCREEN_RESOLUTION, ApiResolution.class);
    }

    public void setAvailableScreenResolution(ApiResolution screenResolution) {
        putObject(PREF_AVAILABLE_SCREEN_RESOLUTION, screenResolution);
    }

    @Nullable
    public Date getPreviousRequestTime() {
        // The previous and last request times are independent keys; no method here copies one into
        // the other.
        return getDate(PREF_PREV_REQUEST_TIME);
    }

    public void setPreviousRequestTime(Date requestTime) {
        putDate(PREF_PREV_REQUEST_TIME, requestTime);
    }

    @Nullable
    public Date getLastRequestTime() {
        return getDate(PREF_LAST_REQUEST_TIME);
    }

    public void setLastRequestTime(Date requestTime) {
        putDate(PREF_LAST_REQUEST_TIME, requestTime);
    }

    @Nullable
    public FeedTabsUtil.Tab getFeedTab() {
        String tabString = mSharedPreferences.getString(PREF_FEED_TAB, null);
        // The tab is saved with toString and read back by matching that string. An absent key
        // passes null to the lookup.
        return ApiEnumUtil.findByString(FeedTabsUtil.Tab.class, tabString);
    }

    public void setFeedTab(FeedTabsUtil.Tab tab) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_FEED_TAB, tab.toString());
        editor.apply();
    }

    @Nullable
    public Boolean isFirstRunning() {
        // Three-state result: null when the key was never written, otherwise the stored value. The
        // default true is never used because contains is checked first.
        return !mSharedPreferences.contains(PREF_IS_FIRST_RUNNING) ? null :
                mSharedPreferences.getBoolean(PREF_IS_FIRST_RUNNING, true);
    }

    public void setFirstRunning(Boolean isFirstRunning) {
        SharedPreferences.Editor editor = getEditor();
        // putBoolean takes a primitive, so the Boolean argument is unboxed here.
        editor.putBoolean(PREF_IS_FIRST_RUNNING, isFirstRunning);
        editor.apply();
    }

    public boolean isRateDialogDoNotShowAgain() {
        return mSharedPreferences.getBoolean(PREF_IS_RATE_DIALOG_DO_NOT_SHOW_AGAIN, false);
    }

    public void setRateDialogDoNotShowAgain(boolean isRateDialogDoNotShowAgain) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PREF_IS_RATE_DIALOG_DO_NOT_SHOW_AGAIN, isRateDialogDoNotShowAgain);
        editor.apply();
    }

    public long getRateDialogShowTimer() {
        // Returns 0 when no timer has been saved.
        return mSharedPreferences.getLong(PREF_RATE_DIALOG_SHOW_TIMER, 0);
    }

    public void setRateDialogShowTimer(long millisUntilShow) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(PREF_RATE_DIALOG_SHOW_TIMER, millisUntilShow);
        editor.apply();
    }

    @Nullable
    protected <T> T getObject(String key, Class<T> objectClass) {
        // A new Gson instance is created on each call; none is shared between reads and writes.
        Gson gson = new Gson();
        String json = mSharedPreferences.getString(key, null);
        // Null or empty stored text yields null. Otherwise Gson parses it, and malformed JSON
        // makes Gson throw JsonSyntaxException.
        return (json == null || json.isEmpty()) ? null : gson.fromJson(json, objectClass);
    }

    protected void putObject(String key, Object object) {
        SharedPreferences.Editor editor = getEditor();

        Gson gson = new Gson();
        String json = gson.toJson(object);

        editor.putString(key, json);
        editor.apply();
    }

    @Nullable
    protected Date getDate(String key) {
        Date date = null;
        String stringDate = mSharedPreferences.getString(key, null);

        if (stringDate != null) {
            try {
                // A ParseException is caught and turned into null, so an unparseable stored date
                // reads the same as a missing one.
                date = ApiDateUtil.convertStringToDate(stringDate);
            } catch (ParseException e) {
                date = null;
            }
        }

        return date;
    }

    protected void putDate(String key, Date date) {
        SharedPreferences.Editor editor = getEditor();

        String stringDate = ApiDateUtil.convertDateToString(date);
        editor.putString(key, stringDate);
        editor.apply();
    }

    private SharedPreferences.Editor getEditor() {
        // Each edit() call returns a separate editor, so every setter's change is applied on its
        // own.
        return mSharedPreferences.edit();
    }
}
