package com.syvara.core.utils;

import android.net.Uri;
import android.util.Pair;
import android.webkit.URLUtil;

public class UrlUtils {

    /** True for an http or https link. */
    public static boolean isUrl(String text) {
        return URLUtil.isNetworkUrl(text);
    }

    /** The values of two query parameters of url ("" where one is missing). */
    public static Pair<String, String> parseParams(String url, String key1, String key2) {
        Uri uri = Uri.parse(url);
        return new Pair<>(param(uri, key1), param(uri, key2));
    }

    private static String param(Uri uri, String key) {
        String value = uri.isHierarchical() ? uri.getQueryParameter(key) : null;
        return value == null ? "" : value;
    }
}
