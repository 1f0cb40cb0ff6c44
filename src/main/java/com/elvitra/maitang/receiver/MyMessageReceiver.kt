/*
 * Handles pushes from the Alibaba cloud push SDK. onNotification first makes sure a badge count
 * exists. It then switches on the pushMessageType extra: a popup push shows a cover dialog for its
 * first picture, a challengeTaskComplete push shows a TaskFinishPopup over the current activity,
 * and a challengeActivityComplete push stores the state and posts an RxBus event.
 * onNotificationOpened parses the extras JSON string and opens MainActivity, a web page or
 * MessageActivity. Plain messages reaching onMessage are dismissed, and the remaining callbacks do
 * nothing.
 */
package com.elvitra.maitang.receiver

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.syvara.core.app.manager.ActivityStack
import com.syvara.core.config.LibraryConfig
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.elvitra.maitang.im.IMManager
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.module.message.ui.MessageActivity
import com.elvitra.maitang.module.webview.MyWebViewActivity
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.util.UserPrefs
import com.elvitra.maitang.weight.popup.TaskFinishPopup
import org.jetbrains.anko.startActivity

/**
 * 阿里推送 消息接收器
 */
class MyMessageReceiver : MessageReceiver() {
    override fun onNotification(context: Context?, p1: String?, p2: String?, p3: MutableMap<String, String>?) {
        // The stored badge count plus the IM unread count are summed, and only a sum of 0 raises
        // the stored count to 1. For example, 0 + 0 sets it to 1, while 2 + 3 leaves it at 2.
        val count = UserPrefs.badgeCount + IMManager.get().getUnreadCount()
        if (count == 0) {
            UserPrefs.badgeCount = 1
        }

        // A missing map or key gives the orEmptyString fallback, which matches no branch below, so
        // only the badge step and the log run.
        val pushMessageType = NullSafeDefaults.orEmptyString(p3?.get("pushMessageType"))
        when (pushMessageType){
            // 弹出首页弹窗
            "popup" -> {
                var pictureUrlList = p3?.get("pictureUrlList")
                var actionUrl = p3?.get("linkUrl")
                var pictureList = ArrayList<String>()
                try {
                    // pictureUrlList is expected to be a JSON array of strings. A parse failure or
                    // a wrong type lands in the catch, and no dialog is shown.
                    var strList: List<String>? = JSON.parse(pictureUrlList) as List<String>
                    // These returns leave onNotification entirely, so the log call at its end is
                    // skipped.
                    if (strList == null || strList.isEmpty()) return
                    // 只弹一张照片
                    val pictureUrl = strList[0]
                    if (TextUtils.isEmpty(pictureUrl)) return
                    // Only the first picture is shown. Calling toString on a missing linkUrl
                    // passes the text "null" rather than an empty string.
                    AppNavigator.showCoverDialog(pictureUrl, actionUrl.toString())
                    pictureList.addAll(strList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "challengeTaskComplete" -> {
                var pictureUrlList = p3?.get("pictureUrlList")
                var pictureList = ArrayList<String>()
                try {
                    // A bad or absent list is only logged. The popup below is still shown, with an
                    // empty picture list.
                    val urlList = JSON.parse(pictureUrlList) as List<String>
                    pictureList.addAll(urlList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The popup uses whichever activity is on top of the app's stack and is centred on
                // that activity's decor view.
                val activity = ActivityStack.getInstance().currentActivity()
                val popup = TaskFinishPopup(activity)
                // The notification title and summary are handed to the popup along with the
                // pictures.
                popup.setData(pictureList, NullSafeDefaults.orEmptyString(p1), NullSafeDefaults.orEmptyString(p2))
                val decorView = activity.window.decorView
                popup.showAtCenter(decorView)
            }

            "challengeActivityComplete" -> {  // 活动完成
                UserPrefs.challengeState = 1
                // The challenge state is saved in preferences before event tag 1421 is posted, so
                // subscribers read the updated value.
                RxBus.getInstance().post(EventTag("", 1421))
            }


        }

        Log.e("lal", "onNotification" + "-context:" + context + "-title:" + p1 + "-summary:" + p2 + "-map:" + p3)
    }

    override fun onNotificationRemoved(p0: Context?, p1: String?) {}

    override fun onNotificationReceivedInApp(p0: Context?, p1: String?, p2: String?, p3: MutableMap<String, String>?, p4: Int, p5: String?, p6: String?) {}

    override fun onNotificationOpened(context: Context?, title: String?, summary: String?, extraMap: String?) {
        Log.e("lal", "onNotificationOpened" + "-title:" + title + "-summary:" + summary + "-map:" + extraMap
        )
        try {
            // Here the extras arrive as a JSON string, unlike the map in onNotification. Any parse
            // or cast error is caught below, and nothing is opened.
            var extras: MutableMap<String, String>? = JSON.parse(extraMap) as MutableMap<String, String>
            val pushMessageType = extras?.get("pushMessageType")
            if (pushMessageType == "challengeActivityComplete") {
                if (context != null) {
                    val config = LibraryConfig.getInstance()
                    // MainActivity is started with index 1, using FLAG_ACTIVITY_NEW_TASK because
                    // the receiver's context is not an activity.
                    val intent = Intent(config.context, MainActivity::class.java).apply {
                        putExtra("index", 1)
                    }
                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            } else {
                // A non-empty url opens in MyWebViewActivity from the top activity. A missing or
                // empty url falls back to MessageActivity.
                val url = extras?.get("url")
                if (url != null && url.isNotEmpty()) {
                    val activity = ActivityStack.getInstance().currentActivity()
                    activity.startActivity<MyWebViewActivity>("url" to url)
                } else {
                    //开启消息页
                    if (context != null) {
                        val config = LibraryConfig.getInstance()
                        val intent = Intent(config.context, MessageActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        context.startActivity(intent)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNotificationClickedWithNoAction(context: Context?, p1: String?, p2: String?, p3: String?) {}

    override fun onMessage(context: Context?, message: CPushMessage) {
        // Plain messages that are not notifications are dismissed through the cloud push service
        // and not handled further.
        PushServiceFactory.getCloudPushService().dismissMessage(message)
    }
}
