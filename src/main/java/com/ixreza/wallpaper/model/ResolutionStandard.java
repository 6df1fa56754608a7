/*
 * Fixed set of three named display resolutions, each pairing a label with an ApiResolution;
 * getName and toString both return the label, and getDescArray returns the set ordered from
 * largest to smallest resolution.
 */
package com.ixreza.wallpaper.model;

import com.ixreza.api.model.ApiResolution;
import com.ixreza.api.util.ApiEnumUtil;

import java.util.Arrays;

public enum ResolutionStandard implements ApiEnumUtil.Named {

    HD          ("HD", new ApiResolution(1280, 720)),
    FULL_HD     ("Full HD", new ApiResolution(1920, 1080)),
    FOUR_K      ("4K", new ApiResolution(3840, 2160));

    private final String mName;
    private final ApiResolution mResolution;

    ResolutionStandard(String name, ApiResolution resolution) {
        mName = name;
        mResolution = resolution;
    }

    /**
     * values() hands back a fresh array on each call, so sorting it leaves the declared order
     * untouched. The comparator puts lhs first whenever greaterOrEqual holds and the two are not
     * equal; for example, FOUR_K (3840x2160) sorts before HD (1280x720).
     */
    public static ResolutionStandard[] getDescArray() {
        ResolutionStandard[] arr = ResolutionStandard.values();
        Arrays.sort(arr, (lhs, rhs) ->
                lhs.getResolution().equals(rhs.getResolution()) ? 0 :
                lhs.getResolution().greaterOrEqual(rhs.getResolution()) ? -1 : 1);
        return arr;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mName;
    }

    public ApiResolution getResolution() {
        return mResolution;
    }

}
