/*
 * Static helpers for image files and their metadata. They turn a File into a Uri, look up an
 * extension and MIME type from the file path, match an ApiResolution to the first
 * ResolutionStandard it meets, and format a byte count using FileSizeUnit names. The private
 * constructor blocks instances.
 */
package com.ixreza.wallpaper.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.ixreza.api.model.ApiResolution;
import com.ixreza.wallpaper.model.FileSizeUnit;
import com.ixreza.wallpaper.model.ResolutionStandard;

import java.io.File;
import java.util.Locale;

public class ImageUtil {

    @SuppressWarnings("unused")
    private ImageUtil() {
    }

    public static Uri getImageFileUri(@NonNull Context context, File file) {
        return getImageFileUri(context, file, false);
    }

    public static Uri getImageFileUri(@NonNull Context context, File file, boolean isContentScheme) {
        Uri uri;
        if (!isContentScheme && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            String authority = context.getApplicationContext().getPackageName() + ".provider";
            uri = FileProvider.getUriForFile(context, authority, file);
        }

        return uri;
    }

    @Nullable
    public static String getMimeType(File file) {
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The extension comes from the absolute path, so this returns null when the path has no
        // extension that MimeTypeMap knows.
        return mimeTypeMap.getMimeTypeFromExtension(getFileExtension(file));
    }

    public static String getFileExtension(File file) {
        return MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
    }

    public static String getFileExtension(String filePath) {
        File file = new File(filePath);
        return getFileExtension(file);
    }

    @Nullable
    public static ResolutionStandard getResolutionStandard(ApiResolution resolution) {
        // Returns the first entry in getDescArray that the resolution is greater than or equal to.
        // If the array runs largest first, this is the highest standard met. Null means it meets
        // none.
        for (ResolutionStandard standard : ResolutionStandard.getDescArray()) {
            if (resolution.greaterOrEqual(standard.getResolution())) {
                return standard;
            }
        }

        return null;
    }

    @Nullable
    public static String getResolutionStandardName(ApiResolution resolution) {
        ResolutionStandard resolutionStandard = getResolutionStandard(resolution);
        return resolutionStandard == null ? null : resolutionStandard.getName();
    }

    public static String getHumanReadableSize(long size, Locale locale) {
        // log10 is undefined for zero and negative sizes, so those return null instead of a
        // string.
        if (size <= 0) {
            return null;
        }

        String[] units = FileSizeUnit.getNames();
        int unitSize = FileSizeUnit.getUnitSize();
        // digitGroups is floor(log base unitSize of size), capped at the last unit name. For
        // example, with a unit size of 1024 and size 1536 it is 1, and 1536 / 1024 gives "1.5 "
        // followed by units[1].
        int digitGroups = (int) (Math.log10(size) / Math.log10(unitSize));
        digitGroups = Math.min(units.length - 1, digitGroups);
        double fileSize = size / Math.pow(unitSize, digitGroups);

        return String.format(locale, "%1$.1f %2$s", fileSize, units[digitGroups]);
    }

}
