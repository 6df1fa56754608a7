/*
 * Units for file sizes, from bytes to terabytes, with display names and a shared unit size of
 * 1024.
 */
package com.ixreza.wallpaper.model;

import com.ixreza.api.util.ApiEnumUtil;

/**
 * Size units used in application
 *
 */
public enum FileSizeUnit implements ApiEnumUtil.Named {
    B("B"),
    KB("KB"),
    MB("MB"),
    GB("GB"),
    TB("TB");

    private static final int UNIT_SIZE = 1024;

    public static int getUnitSize() {
        return UNIT_SIZE;
    }

    public static String[] getNames() {
        // Each name lands at its ordinal, so the array follows declaration order: index 0 is "B"
        // and index 4 is "TB".
        FileSizeUnit[] values = FileSizeUnit.values();
        String[] res = new String[values.length];
        for (FileSizeUnit unit : values) {
            res[unit.ordinal()] = unit.getName();
        }
        return res;
    }

    private final String mName;

    FileSizeUnit(String name) {
        this.mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        // Returns the display name, the same value as getName.
        return mName;
    }
}
