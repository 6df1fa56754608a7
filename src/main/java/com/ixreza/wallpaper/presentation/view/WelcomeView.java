/*
 * Marks the welcome screen view as a RealmView, adding no methods.
 */
package com.ixreza.wallpaper.presentation.view;

public interface WelcomeView extends RealmView {
}
