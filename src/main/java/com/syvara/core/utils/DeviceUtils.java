package com.syvara.core.utils;

import android.content.Context;
import android.provider.Settings;

import com.syvara.core.config.LibraryConfig;

import java.util.UUID;

public class DeviceUtils {

    /** The device's ANDROID_ID (may be null). */
    public static String getDeviceId() {
        return Settings.Secure.getString(LibraryConfig.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /** A random id made on first use and kept in the preferences. */
    public static String getUuid(Context context) {
        String uuid = SpUtils.getInstance().getString("uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SpUtils.getInstance().putString("uuid", uuid);
        }
        return uuid;
    }

    public static String getUUID(Context context) {
        return getUuid(context);
    }
}
