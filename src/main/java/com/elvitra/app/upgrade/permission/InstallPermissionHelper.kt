package com.elvitra.app.upgrade.permission

import android.app.Activity
import android.os.Build

/**
 * The right to install packages (Android O and later) is not asked for in a dialog: it is granted
 * already, or the user must switch it on in the system settings.
 */
object InstallPermissionHelper {

    interface InstallPermissionCallback {
        fun onGranted()
        fun onSettingsRequired()
    }

    fun requestPermission(activity: Activity, callback: InstallPermissionCallback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || activity.packageManager.canRequestPackageInstalls()) {
            callback.onGranted()
        } else {
            callback.onSettingsRequired()
        }
    }
}
