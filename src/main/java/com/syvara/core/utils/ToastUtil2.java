/*
 * Shows short toasts through one static Toast. show always runs on the main looper, cancels the
 * toast still showing, and makes a new one from the application context.
 */
package com.syvara.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts; a new one replaces the one showing. Shown on the main looper whatever thread calls.
 */
public class ToastUtil2 {
    private static Toast toast;

    public static void show(Context context, String msg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // A call from another thread is reposted whole to the main looper, so toast is only
            // replaced there.
            new Handler(Looper.getMainLooper()).post(() -> show(context, msg));
            return;
        }
        cancel();
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(Context context, int resId) {
        // The string is resolved on the calling thread, before any hand-off to the main looper.
        show(context, context.getString(resId));
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        show(context, msg);
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
