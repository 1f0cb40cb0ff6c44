/*
 * Reads and writes single values in one private SharedPreferences file through a shared instance.
 * The file is looked up again on every call from the context held by LibraryConfig, so that
 * context must be set before the first read or write.
 */
package com.syvara.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvara.core.config.LibraryConfig;

/**
 * The app's one preferences file.
 */
public class SpUtils {
    private static final String NAME = "community_prefs";
    private static final SpUtils INSTANCE = new SpUtils();

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Not cached: each call asks the context for the file by NAME.
     */
    private SharedPreferences prefs() {
        return LibraryConfig.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get that follows
        // already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
