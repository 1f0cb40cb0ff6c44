package com.syvara.core.photo.photopicker.utils;

import java.util.Locale;

/**
 * Which media the picker lists: images only, videos only, or both.
 */
public class PickerMode {
    private static boolean imageType = true;
    private static boolean allType;

    public static void setImageType(boolean isImageType) {
        imageType = isImageType;
    }

    public static boolean isImageType() {
        return imageType;
    }

    public static void setAllType(boolean isAll) {
        allType = isAll;
    }

    public static boolean isAllType() {
        return allType;
    }

    /**
     * Tells a video file by its extension.
     */
    public static boolean isVideo(String path) {
        return path.toLowerCase(Locale.ROOT).matches(".*\\.(mp4|3gp|mov|avi|mkv|webm|m4v)$");
    }
}
