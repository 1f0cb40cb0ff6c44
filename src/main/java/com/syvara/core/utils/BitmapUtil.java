package com.syvara.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

/**
 * Pictures of views and of base64 data.
 */
public class BitmapUtil {

    public interface OnCaptureListener {
        void onCapture(Bitmap bitmap);
    }

    /** Draws the (laid out) view into a bitmap of its size. */
    public static void capture(View view, OnCaptureListener listener) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        listener.onCapture(bitmap);
    }

    public static void captureView(View view, OnCaptureListener listener) {
        capture(view, listener);
    }

    /** Plain base64 or a data URL ("data:image/png;base64,..."); null if it is no picture. */
    public static Bitmap decodeBase64(String base64) {
        try {
            byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
