/*
 * Decides what resolution an image variation stands for, based on its type. An original uses the
 * resolution stored with the variation. An adapted variation uses the device's real screen
 * resolution. An adapted landscape variation keeps the screen height and scales the width to the
 * variation's aspect ratio. The Image-based overloads look up the variation of the wanted type
 * through ImageRepository and hand it to the variation-based ones. A missing variation or a
 * missing type gives null. The same resolution is also packed, together with icon, title and size,
 * into an ImageItemType for display.
 */
package com.ixreza.wallpaper.util;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixreza.api.model.ApiResolution;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.model.ImageItemType;
import com.ixreza.wallpaper.model.ImageVariation;
import com.ixreza.wallpaper.repository.ImageRepository;
import com.ixreza.wallpaper.ui.util.DeviceUtil;

public class ImageTypeUtil {

    private ImageTypeUtil() { }

    @Nullable
    public static ApiResolution getImageResolution(@NonNull Activity context, Image image,
                                                   ImageItemType.Type imageType) {
        ImageVariation imageVariation = ImageRepository.getImageVariation(image, imageType);
        // A missing variation of the requested type gives null before any device lookup is made.
        return imageVariation == null ? null : getImageResolution(context, imageVariation);
    }

    @Nullable
    public static ApiResolution getImageResolution(@NonNull Activity context,
                                                   ImageVariation imageVariation) {
        ApiResolution imageResolution;
        ImageItemType.Type imageType = imageVariation.getImageType();
        // A variation with no type has no defined resolution, so null is returned. Any type not
        // listed in the switch is treated as ORIGINAL.
        if (imageType == null) {
            imageResolution = null;
        } else {
            switch (imageType) {
                case ADAPTED_LANDSCAPE:
                    imageResolution = getAdaptedLandscapeImageResolution(context, imageVariation);
                    break;
                case ADAPTED:
                    imageResolution = getAdaptedImageResolution(context);
                    break;
                case ORIGINAL:
                default:
                    imageResolution = getOriginalImageResolution(imageVariation);
                    break;
            }
        }
        return imageResolution;
    }

    @Nullable
    public static ImageItemType getImageItemType(@NonNull Activity context, Image image,
                                                 ImageItemType.Type type, int iconResId,
                                                 int titleResId) {
        ImageVariation imageVariation = ImageRepository.getImageVariation(image, type);
        // The variation may be null here. The variation-based overload handles that case by
        // returning null.
        return getImageItemType(context, imageVariation, iconResId, titleResId);
    }

    @Nullable
    public static ImageItemType getImageItemType(@NonNull Activity context,
                                                 ImageVariation imageVariation, int iconResId,
                                                 int titleResId) {
        ImageItemType result = null;
        // Both the variation and its type must be present to build an item. The resolution is
        // computed from the same variation, so it matches the type shown.
        if (imageVariation != null) {
            ImageItemType.Type imageType = imageVariation.getImageType();
            if (imageType != null) {
                ApiResolution imageResolution = getImageResolution(context, imageVariation);
                result = new ImageItemType(
                        imageType,
                        iconResId,
                        titleResId,
                        imageVariation.getSize(),
                        imageResolution);
            }
        }
        return result;
    }

    /**
     * The variation is not used here. The result is the device's real screen resolution, so it
     * differs from device to device.
     */
    private static ApiResolution getAdaptedImageResolution(@NonNull Activity context) {
        return DeviceUtil.getScreenRealResolution(context);
    }

    @Nullable
    private static ApiResolution getAdaptedLandscapeImageResolution(@NonNull Activity context,
                                                                    Image image) {
        ImageVariation imageVariation =
                ImageRepository.getImageVariation(image, ImageItemType.Type.ADAPTED_LANDSCAPE);
        return getAdaptedLandscapeImageResolution(context, imageVariation);
    }

    @Nullable
    private static ApiResolution getAdaptedLandscapeImageResolution(@NonNull Activity context,
                                                                    ImageVariation imageVariation) {
        // Checked before any screen lookup, so a missing variation costs nothing.
        if (imageVariation == null) {
            return null;
        }

        ApiResolution realDeviceResolution = DeviceUtil.getScreenRealResolution(context);
        ApiResolution variationResolution = imageVariation.getResolution();

        // The screen height is kept, and the width is scaled to the variation's aspect ratio.
        int height = realDeviceResolution.getHeight();
        // Multiplying before dividing keeps precision, and integer division truncates. For
        // example, a 3840x2160 variation on a screen 1920 pixels high gives 3840*1920/2160 = 3413.
        // A variation height of 0 throws ArithmeticException.
        int width = (variationResolution.getWidth() * height) / variationResolution.getHeight();

        return new ApiResolution(width, height);
    }

    @Nullable
    private static ApiResolution getOriginalImageResolution(Image image) {
        ImageVariation imageVariation =
                ImageRepository.getImageVariation(image, ImageItemType.Type.ORIGINAL);
        return getOriginalImageResolution(imageVariation);
    }

    @Nullable
    private static ApiResolution getOriginalImageResolution(ImageVariation imageVariation) {
        // Returns whatever resolution the variation itself stores, or null when there is no
        // variation.
        return imageVariation == null ? null : imageVariation.getResolution();
    }

}
