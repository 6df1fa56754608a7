/*
 * Static helpers that report the display's real resolution, the device's marketing name and the
 * current locale. The first two are cached in static fields for the life of the process. The
 * resolution is measured once, from whichever Activity asks first, and the name is cached only
 * while a network connection is present.
 */
package com.ixreza.wallpaper.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jaredrummler.android.device.DeviceName;
import com.ixreza.api.model.ApiResolution;
import com.ixreza.wallpaper.util.NetworkUtil;

import java.util.Locale;

/**
 * Class utils to identify a device.
 *
 */
public class DeviceUtil {

    private DeviceUtil() {
    }

    private static String sDeviceName;
    private static ApiResolution sScreenRealResolution;

    public static ApiResolution getScreenRealResolution(@NonNull Activity activity) {
        // Once the value is cached, later calls ignore their activity argument and return it
        // unchanged.
        if (sScreenRealResolution == null) {
            // Obtain the real size of the display
            Point realSize = new Point();
            // getRealSize counts the area under system bars such as the navigation bar, unlike
            // getSize.
            activity.getWindowManager().getDefaultDisplay().getRealSize(realSize);

            // Create api resolution object
            ApiResolution resolution = new ApiResolution(realSize);
            sScreenRealResolution = resolution.getAsPortrait();
        }

        return sScreenRealResolution;
    }

    public static String getScreenRealResolutionString(@NonNull Activity activity, Locale locale) {
        return getScreenRealResolution(activity).toString(locale);
    }

    public static String getDeviceName(Context context) {
        String deviceName;

        // TextUtils.isEmpty treats both null and an empty string as not cached, so an empty name
        // is looked up again.
        if (!TextUtils.isEmpty(sDeviceName)) {
            // The local cache is present
            deviceName = sDeviceName;
        } else {
            // Get the name of the device
            deviceName = DeviceName.getDeviceName();

            // Without a connection the name is still returned but not stored, so the next call
            // looks it up again.
            if (NetworkUtil.isNetworkConnected(context)) {
                // Store a local copy, only if we have the
                // internet connection
                sDeviceName = deviceName;
            }
        }

        return deviceName;
    }

    public static Locale getLocale(@NonNull Context context) {
        Configuration configuration = context.getResources().getConfiguration();

        // Before Android N the single locale field is read; from N onward the first entry of the
        // locale list is returned.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N ?
                configuration.locale : configuration.getLocales().get(0);
    }
}
