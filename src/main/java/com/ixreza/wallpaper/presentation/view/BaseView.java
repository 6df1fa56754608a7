/*
 * Empty view contract that adds no methods to the MVP framework's MvpView.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.MvpView;

public interface BaseView extends MvpView {

}
