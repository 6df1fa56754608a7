/*
 * View type for the image-cache screen, adding nothing to BaseView.
 */
package com.ixreza.wallpaper.presentation.view;

public interface ClearImagesCacheView extends BaseView {
}
