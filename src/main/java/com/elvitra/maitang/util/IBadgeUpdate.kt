package com.elvitra.maitang.util

import android.content.Context
import android.content.Intent

/**
 * The number on the launcher icon, sent as the badge broadcast that launchers with badges read.
 */
object IBadgeUpdate {

    fun updateBadge(count: Int, context: Context) {
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component ?: return
        context.sendBroadcast(
            Intent("android.intent.action.BADGE_COUNT_UPDATE")
                .putExtra("badge_count", count)
                .putExtra("badge_count_package_name", context.packageName)
                .putExtra("badge_count_class_name", launcher.className)
        )
    }
}
