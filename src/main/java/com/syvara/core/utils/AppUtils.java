/*
 * Reads the app's own version code and name from PackageManager; the shorter-named methods only
 * forward to the getters.
 */
package com.syvara.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Converts the checked NameNotFoundException into an unchecked one, so callers need no
            // try block.
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static int versionCode(Context context) {
        return getVersionCode(context);
    }

    public static String versionName(Context context) {
        return getVersionName(context);
    }
}
