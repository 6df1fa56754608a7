/*
 * Declares no methods beyond those reached through RealmView.
 */
package com.ixreza.wallpaper.presentation.view;

public interface ImageVariationView extends RealmView {
}
