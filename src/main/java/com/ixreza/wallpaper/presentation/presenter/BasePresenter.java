/*
 * Base Moxy presenter that wraps SharedPreferences in a Preference helper, which subclasses read
 * through getPreferences.
 */
package com.ixreza.wallpaper.presentation.presenter;

import android.content.SharedPreferences;

import com.arellomobile.mvp.MvpPresenter;
import com.ixreza.wallpaper.model.Preference;
import com.ixreza.wallpaper.presentation.view.BaseView;

public abstract class BasePresenter<T extends BaseView> extends MvpPresenter<T> {

    private Preference mPreference;

    /**
     * With this constructor, getPreferences returns null until setPreference is called.
     */
    public BasePresenter() {}

    public BasePresenter(SharedPreferences pref) {
        setPreference(pref);
    }

    public void setPreference(SharedPreferences pref) {
        mPreference = new Preference(pref);
    }

    public Preference getPreferences() {
        return mPreference;
    }

}
