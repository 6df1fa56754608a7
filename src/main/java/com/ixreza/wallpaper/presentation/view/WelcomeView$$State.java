/*
 * View state for WelcomeView that records no commands, since it adds none.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;

public class WelcomeView$$State extends MvpViewState<WelcomeView> implements WelcomeView {

    public WelcomeView$$State() {
        super();
    }
}
