/*
 * Prompts the user to enable notifications with an alert dialog on the top activity, whose
 * positive button opens a system settings screen for this app. The title and message come from the
 * application context, while the dialog itself is built on the current activity from
 * ActivityStack. The settings intent is chosen by SDK level. API 21 to 25 open the app's
 * notification page, while API 19 and every other level open the app's details page.
 */
package com.elvitra.maitang.Dialog

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.syvara.community.R
import com.syvara.core.config.LibraryConfig
import com.syvara.core.app.manager.ActivityStack

/**
 * @Description: 通知权限引导工具类
 */
object NotificationSettingsHelper {

    /**
     * 显示前往通知设置的弹窗
     */
    fun showNotificationPrompt() {
        // The builder uses the activity on top of ActivityStack because an alert dialog needs an
        // activity window, not the application context.
        val builder = AlertDialog.Builder(ActivityStack.getInstance().currentActivity())
        builder.setTitle(LibraryConfig.getInstance().getAppContext().getString(R.string.hint))
        builder.setMessage(
            LibraryConfig.getInstance().getAppContext().getString(R.string.notification_message)
        )

        // 设置积极按钮，跳转到通知设置页面
        builder.setPositiveButton(R.string.notification_start, StartSettingsClickListener())

        // 设置消极按钮，关闭弹窗
        builder.setNegativeButton(R.string.cancel, CancelClickListener())

        builder.create().show()
    }

    private class StartSettingsClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            openNotificationSettings()
        }
    }

    private class CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // 什么也不做，关闭弹窗
        }
    }

    /**
     * 打开通知设置页面
     */
    private fun openNotificationSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Android 5.0 到 Android 7.1
            val intent = Intent()
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS")
            intent.putExtra("app_package", LibraryConfig.getInstance().getAppContext().packageName)
            intent.putExtra(
                "app_uid",
                LibraryConfig.getInstance().getAppContext().getApplicationInfo().uid
            )
            LibraryConfig.getInstance().getAppContext().startActivity(intent)
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // Android 4.4
            val intent = Intent()
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.addCategory("android.intent.category.DEFAULT")
            intent.data =
                Uri.parse("package:" + LibraryConfig.getInstance().getAppContext().packageName)
            LibraryConfig.getInstance().getAppContext().startActivity(intent)
        } else {
            // 其他版本
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
            // This branch covers API 26 and above and any level below 19, so those devices see the
            // app details page rather than a notification page.
            intent.data = Uri.fromParts(
                "package",
                LibraryConfig.getInstance().getAppContext().packageName,
                null
            )
            LibraryConfig.getInstance().getAppContext().startActivity(intent)
        }
    }
}
