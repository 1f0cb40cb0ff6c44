package com.syvara.core.utils;

import android.webkit.URLUtil;

public class PatternUtils {

    /** True when a scanned text is an http or https link. */
    public static boolean matches(String text) {
        return URLUtil.isNetworkUrl(text);
    }
}
