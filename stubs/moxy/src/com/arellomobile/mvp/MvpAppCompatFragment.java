// Stands in for the Moxy MVP library (com.arellomobile:moxy), written from this project's callers.
package com.arellomobile.mvp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * A fragment whose {@code @InjectPresenter} fields are bound in onCreate. It is attached to its
 * presenters from onStart to onStop, and gets every queued command again after its view was
 * recreated. The presenters are kept across recreation and on the back stack, and destroyed
 * when the fragment is removed or its activity finishes.
 */
public class MvpAppCompatFragment extends Fragment {
    private final MvpDelegate mMvpDelegate = new MvpDelegate(this, MvpAppCompatFragment.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMvpDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mMvpDelegate.onAttach();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMvpDelegate.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMvpDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        mMvpDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMvpDelegate.onDestroy(isGoneForGood());
    }

    /**
     * A fragment is gone for good when its activity finishes, or when it or a parent fragment is
     * removed while the activity lives on. A fragment on the back stack is destroyed only with
     * its activity; an activity destroyed without finishing is recreated with its fragments.
     */
    private boolean isGoneForGood() {
        FragmentActivity activity = getActivity();
        if (activity.isFinishing()) {
            return true;
        }
        if (activity.getSupportFragmentManager().isDestroyed()) {
            return false;
        }
        for (Fragment fragment = this; fragment != null; fragment = fragment.getParentFragment()) {
            if (fragment.isRemoving()) {
                return true;
            }
        }
        return false;
    }
}
