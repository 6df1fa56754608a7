package com.ixreza.wallpaper.ui.activity;

import android.os.Bundle;

import com.ixreza.wallpaper.R;

/**
 * Launcher activity. Hosts the welcome screen, which opens MainActivity and finishes this one.
 */
public class WelcomeActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_welcome);

    // On recreation the fragment manager restores the welcome fragment itself.
    if (savedInstanceState == null) {
      getNavigator().openWelcomeFragment();
    }
  }

  @Override
  protected int getFragmentContainerResId() {
    return R.id.welcome_fragment_container;
  }

  @Override
  protected int getAdsFragmentContainerResId() {
    return R.id.ads_view;
  }
}
