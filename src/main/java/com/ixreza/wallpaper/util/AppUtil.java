/*
 * Turns a locale into the language or locale form the API accepts, by delegating to ApiUtil.
 */
package com.ixreza.wallpaper.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixreza.api.model.ApiLang;
import com.ixreza.api.util.ApiUtil;
import com.ixreza.wallpaper.ui.util.DeviceUtil;

import java.util.Locale;

public class AppUtil {

    private static final ApiLang DEFAULT_LANG = ApiLang.EN;

    private AppUtil() { }

    public static ApiLang getLang(Locale locale) {
        return ApiUtil.getCheckableLang(locale);
    }

    /**
     * The context overloads only read the device locale through DeviceUtil and hand it to the
     * locale overloads, so both routes give the same answer for the same locale.
     */
    public static ApiLang getLang(@NonNull Context context) {
        return getLang(DeviceUtil.getLocale(context));
    }

    public static Locale getLocale(Locale locale) {
        return ApiUtil.getCheckableLocale(locale);
    }

    public static Locale getLocale(@NonNull Context context) {
        return getLocale(DeviceUtil.getLocale(context));
    }

}
