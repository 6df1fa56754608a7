// Stands in for the Moxy MVP library (com.arellomobile:moxy), written from this project's callers.
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Base of the presenters. A presenter injected into an owner gets a view state: the presenter
 * talks only to it, and it records each call and passes it on to the attached views.
 */
public abstract class MvpPresenter<View extends MvpView> {
    private boolean mFirstLaunch = true;
    private MvpViewState<View> mViewState;

    /**
     * @return the view state, or null for a presenter created outside an owner
     */
    @SuppressWarnings("unchecked")
    public View getViewState() {
        return (View) mViewState;
    }

    void setViewState(MvpViewState<View> viewState) {
        mViewState = viewState;
    }

    /**
     * Attaches a view to the view state, which replays to it the commands it has not had yet.
     */
    public void attachView(View view) {
        mViewState.attachView(view);

        if (mFirstLaunch) {
            mFirstLaunch = false;
            onFirstViewAttach();
        }
    }

    public void detachView(View view) {
        mViewState.detachView(view);
    }

    /**
     * Detaches a view whose UI is gone, so that it gets every command again when it comes back.
     */
    public void destroyView(View view) {
        mViewState.destroyView(view);
    }

    /**
     * Called once, when the first view attaches.
     */
    protected void onFirstViewAttach() {
    }

    /**
     * Called once, when the owner of this presenter is gone for good.
     */
    public void onDestroy() {
    }
}
