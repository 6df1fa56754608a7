/*
 * Combines the paginated Tag list contract with the feed-loading contract in one view.
 */
package com.ixreza.wallpaper.presentation.view;

import com.ixreza.wallpaper.model.Tag;

public interface TagListView extends PaginatedListView<Tag>, FeedLoadingView {
}
