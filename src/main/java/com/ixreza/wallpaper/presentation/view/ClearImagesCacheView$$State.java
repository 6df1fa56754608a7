/*
 * Moxy view state for ClearImagesCacheView, declaring no commands of its own.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;

public class ClearImagesCacheView$$State extends MvpViewState<ClearImagesCacheView> implements ClearImagesCacheView {
}
