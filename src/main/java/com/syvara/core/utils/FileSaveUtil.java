package com.syvara.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.syvara.core.config.LibraryConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * File sizes and types, upload file names, saving pictures.
 */
public class FileSaveUtil {

    public interface OnFileSavedListener {
        void onSaved(File file);
    }

    /** Size of the file at path; unit 1 = B, 2 = KB, 3 = MB, 4 = GB. */
    public static double getFileSize(String path, int unit) {
        double size = new File(path).length();
        switch (unit) {
            case 2:
                return size / 1024;
            case 3:
                return size / (1024 * 1024);
            case 4:
                return size / (1024 * 1024 * 1024);
            default:
                return size;
        }
    }

    public static double getSize(String path, int unit) {
        return getFileSize(path, unit);
    }

    /** "video" for .mp4, "audio" for .mp3, otherwise "image". */
    public static String getFileType(String url) {
        if (url.endsWith(".mp4")) return "video";
        if (url.endsWith(".mp3")) return "audio";
        return "image";
    }

    public static String getType(String url) {
        return getFileType(url);
    }

    /** The file name as sent in a multipart upload (URL-encoded). */
    public static String encodeFileName(String name) {
        return Uri.encode(name);
    }

    public static String formatFileName(String name) {
        return encodeFileName(name);
    }

    /** Writes the bitmap as a JPEG into the app's pictures folder, then tells the listener. */
    public static void saveBitmap(Bitmap bitmap, OnFileSavedListener listener) {
        Context context = LibraryConfig.getInstance().getContext();
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtils.e("save bitmap failed: " + e);
            return;
        }
        listener.onSaved(file);
    }

    /** Makes the saved file known to the gallery. */
    public static void saveFile(File file, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
