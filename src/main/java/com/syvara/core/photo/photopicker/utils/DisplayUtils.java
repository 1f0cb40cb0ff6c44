/*
 * Returns pixel heights of the system status bar, looked up by name in the platform resources, and
 * of the picker's title bar dimension.
 */
package com.syvara.core.photo.photopicker.utils;

import android.app.Activity;

import com.syvara.core.R;

public class DisplayUtils {

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the resource was not found, and a height of 0 is returned then.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getTitleBarHeight(Activity activity) {
        return activity.getResources().getDimensionPixelSize(R.dimen.__picker_titlebar_height);
    }
}
