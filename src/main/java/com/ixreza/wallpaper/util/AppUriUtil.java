/*
 * Builds Play Store links for the running app by formatting its own package name into a fixed
 * template and parsing the result, either with the market scheme or as a web page address.
 */
package com.ixreza.wallpaper.util;

import android.content.Context;
import android.net.Uri;

import java.util.Locale;

public class AppUriUtil {

    /**
     * A fixed locale keeps the formatted text the same whatever the device language is.
     */
    private static final Locale URI_LOCALE = Locale.US;
    private static final String APP_MARKET_PATH = "market://details?id=%s";
    private static final String APP_WEB_PATH = "http://play.google.com/store/apps/details?id=%s";

    private AppUriUtil() { }

    public static Uri getAppMarketUri(Context context) {
        String uri = String.format(URI_LOCALE, APP_MARKET_PATH, context.getPackageName());
        return Uri.parse(uri);
    }

    public static Uri getAppWebUri(Context context) {
        String uri = String.format(URI_LOCALE, APP_WEB_PATH, context.getPackageName());
        return Uri.parse(uri);
    }

}
