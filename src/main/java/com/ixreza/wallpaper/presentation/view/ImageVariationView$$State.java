/*
 * Implements ImageVariationView with no command classes, because that interface declares no
 * methods of its own.
 */
package com.ixreza.wallpaper.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;

public class ImageVariationView$$State extends MvpViewState<ImageVariationView> implements ImageVariationView {
}
