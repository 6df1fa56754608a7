/*
 * Converts between feed tabs and API sort orders. The date sort and the NEW tab are the fallback
 * in each direction. Also gives each tab's position and localized title. A tab's position is its
 * place in the enum, so reordering the constants moves the tabs.
 */
package com.ixreza.wallpaper.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.ixreza.api.model.ApiSort;
import com.ixreza.wallpaper.R;

public class FeedTabsUtil {

    private FeedTabsUtil() { }

    /**
     * The default case only covers non-null values. A null sort throws NullPointerException at the
     * switch, as any enum switch in Java does.
     */
    public static Tab getTabBySort(ApiSort sort) {
        Tab tab;
        switch (sort) {
            case DATE:
            default:
                tab = Tab.NEW;
                break;
            case RATING:
                tab = Tab.RATING;
                break;
            case DOWNLOAD:
                tab = Tab.POPULAR;
                break;
        }
        return tab;
    }

    @Nullable
    public static ApiSort getSortByTab(Tab tab) {
        ApiSort sort;
        switch (tab) {
            case NEW:
            default:
                sort = ApiSort.DATE;
                break;
            case RATING:
                sort = ApiSort.RATING;
                break;
            case POPULAR:
                sort = ApiSort.DOWNLOAD;
                break;
        }
        return sort;
    }

    /**
     * Null maps to 0, which is the position of NEW as the first constant.
     */
    public static int getTabIndex(Tab tab) {
        return tab == null ? 0 : tab.ordinal();
    }

    public enum Tab {
        NEW(R.string.feed_tab_new),
        RATING(R.string.feed_tab_rating),
        POPULAR(R.string.feed_tab_popular);

        /**
         * Only the resource id is kept. getTitle resolves it through the given context on each
         * call, so the title follows that context's current configuration.
         */
        @StringRes private final int mTitleResId;

        Tab(@StringRes int titleResId) {
            mTitleResId = titleResId;
        }

        public String getTitle(Context context) {
            return context.getResources().getString(mTitleResId);
        }
    }

}
