/*
 * Converts between dp and px by display density, rounded to nearest: at density 2.75, dp2px(8) is
 * 22 and px2dp(30) is 11.
 */
package com.syvara.core.utils;

import android.content.Context;
import android.content.res.Resources;

public class SizeUtils {

    public static int px2dp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
