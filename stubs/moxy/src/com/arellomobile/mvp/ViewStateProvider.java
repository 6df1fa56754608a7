// Stands in for the Moxy MVP library (com.arellomobile:moxy), written from this project's callers.
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Base of the generated {@code <presenter>$$ViewStateProvider} classes, found by that name.
 */
public abstract class ViewStateProvider {

    /**
     * @return a new view state, asked once per presenter
     */
    public abstract MvpViewState<? extends MvpView> getViewState();
}
