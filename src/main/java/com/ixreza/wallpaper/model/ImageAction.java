/*
 * Lists two image actions, DOWNLOAD and SET, as plain enum constants.
 */
package com.ixreza.wallpaper.model;

public enum ImageAction {
    DOWNLOAD, SET
}
