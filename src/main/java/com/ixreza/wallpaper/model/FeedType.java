package com.ixreza.wallpaper.model;

/**
 * Describes the type feed
 */
public enum FeedType {
    /**
     * These are the kinds of image feed. Each constant stands for a separate source of images.
     */
    CATEGORY,
    SEARCH_RESULTS,
    FAVORITES,
    HISTORY
}
