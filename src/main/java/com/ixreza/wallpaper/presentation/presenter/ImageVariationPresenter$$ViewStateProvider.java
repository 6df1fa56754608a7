/*
 * Supplies the image variation presenter's view state: every call to getViewState builds a new
 * ImageVariationView$$State for routing view commands.
 */
package com.ixreza.wallpaper.presentation.presenter;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.ixreza.wallpaper.presentation.view.ImageVariationView$$State;

public class ImageVariationPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ImageVariationView$$State();
    }
}
