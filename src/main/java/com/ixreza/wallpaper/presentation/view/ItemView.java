/*
 * Uses an interface-level SkipStrategy, so calls on this view are never queued for replay and
 * reach only views attached at the time. It combines RealmView and LoadingView with download and
 * save-image callbacks.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.model.ImageAction;
import com.ixreza.wallpaper.model.ImageItemType;

import java.io.File;

@StateStrategyType(SkipStrategy.class)
public interface ItemView extends RealmView,LoadingView {
    void downloadImageSuccess();
    void setImageSuccess();
    void onPreExecuteSaveImage();
    void onPostExecuteSaveImage(File result, Image image, ImageAction imageAction,
                                ImageItemType.Type imageType);
}
