/*
 * Works out where downloaded wallpapers are saved: a fixed folder under the public Pictures
 * directory. The file name is built from the image id, the variation name, the resolution
 * ImageTypeUtil computes, and the extension of the variation's URL. The path, File and existence
 * helpers build on one another and pass on null when no variation or resolution is found. Also
 * gives the app's external cache directory and deletes a list of files.
 */
package com.ixreza.wallpaper.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.MimeTypeMap;

import com.ixreza.api.model.ApiResolution;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.model.ImageItemType;
import com.ixreza.wallpaper.model.ImageVariation;
import com.ixreza.wallpaper.repository.ImageRepository;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class ImageStorageUtil {

    /**
     * Locale.US keeps the numbers in file names in ASCII digits, so the same image gets the same
     * name whatever the device language is.
     */
    private static final Locale STORAGE_LOCALE = Locale.US;
    private static final String STORAGE_DIR_NAME = "Wallpapers4K";

    private ImageStorageUtil() { }

    /**
     * The folder is created on demand. The result of mkdirs is not checked, so the returned File
     * may still not exist if creation fails.
     */
    public static File getStorageDir() {
        File file = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                STORAGE_DIR_NAME);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Null from getFilename is passed on unchanged. Each call also goes through getStorageDir,
     * which may create the folder.
     */
    @Nullable
    public static String getStorageFilePath(@NonNull Activity context, Image image,
                                            ImageItemType.Type imageItemType) {
        String filename = getFilename(context, image, imageItemType);
        return filename == null
                ? null
                : getStorageDir().getAbsolutePath() + File.separator + filename;
    }

    @Nullable
    public static File getStorageFile(@NonNull Activity context, Image image,
                                      ImageItemType.Type imageItemType) {
        String path = getStorageFilePath(context, image, imageItemType);
        return path == null ? null : new File(path);
    }

    /**
     * True only when a name could be built and both the folder and the file exist. The folder
     * check comes after getStorageFile has already tried to create the folder.
     */
    public static boolean isExistsFile(@NonNull Activity context, Image image,
                                       ImageItemType.Type imageItemType) {
        File file = getStorageFile(context, image, imageItemType);
        return file != null && getStorageDir().exists() && file.exists();
    }

    /**
     * For example, image 15 with variation name original, a resolution of 1920x1080 and a URL
     * ending in .jpg gives 15_original_1920x1080.jpg. For adapted types the resolution comes from
     * the device screen, so the same image can get different names on different devices.
     */
    @Nullable
    public static String getFilename(@NonNull Activity context, Image image,
                                     ImageItemType.Type imageItemType) {
        String filename = null;
        ImageVariation imageVariation = ImageRepository.getImageVariation(image, imageItemType);
        if (imageVariation != null) {
            ApiResolution imageResolution = ImageTypeUtil.getImageResolution(
                    context, imageVariation);
            if (imageResolution != null) {
                String extension = MimeTypeMap.getFileExtensionFromUrl(imageVariation.getUrl());
                filename = String.format(
                        STORAGE_LOCALE,
                        "%1$d_%2$s_%3$dx%4$d.%5$s",
                        image.getImageId(),
                        imageVariation.getName(),
                        imageResolution.getWidth(),
                        imageResolution.getHeight(),
                        extension);
            }
        }
        return filename;
    }

    public static File getExternalCacheDir(@NonNull Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * Files that are already gone are skipped. A failed delete is not reported.
     */
    public static void deleteCacheFiles(List<File> files) {
        for (File file : files) {
            if (file.exists()) {
                file.delete();
            }
        }
    }

}
