package com.ixreza.wallpaper.ui.fragment;

// Stand-in for the ad service: ads are not rebuilt, so this fragment only shows a small plain
// placeholder in the ads container.

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Placeholder shown in the activity's ads container by every navigation screen.
 */
public class AdsFragment extends Fragment {

    private static final String PLACEHOLDER_TEXT = "Ad";

    /**
     * The placeholder looks the same whether or not ads were shown before, so isPrevAds is not
     * kept.
     */
    public static AdsFragment newInstance(boolean isPrevAds) {
        return new AdsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView placeholderView = new TextView(inflater.getContext());
        placeholderView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        placeholderView.setGravity(Gravity.CENTER);
        placeholderView.setText(PLACEHOLDER_TEXT);
        placeholderView.setTextColor(Color.DKGRAY);
        placeholderView.setBackgroundColor(Color.LTGRAY);
        return placeholderView;
    }
}
