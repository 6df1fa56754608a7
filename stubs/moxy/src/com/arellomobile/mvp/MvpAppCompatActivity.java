// Stands in for the Moxy MVP library (com.arellomobile:moxy), written from this project's callers.
package com.arellomobile.mvp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * An activity whose {@code @InjectPresenter} fields are bound in onCreate. It is attached to its
 * presenters from onStart to onStop; they are kept across recreation and destroyed when it
 * finishes.
 */
public class MvpAppCompatActivity extends AppCompatActivity {
    private final MvpDelegate mMvpDelegate = new MvpDelegate(this, MvpAppCompatActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMvpDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMvpDelegate.onAttach();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMvpDelegate.onDetach();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMvpDelegate.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMvpDelegate.onDestroy(isFinishing());
    }
}
