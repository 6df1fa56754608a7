/*
 * Declares no methods of its own; it gives BaseView a separate type that other view interfaces
 * extend.
 */
package com.ixreza.wallpaper.presentation.view;

public interface RealmView extends BaseView{
}
