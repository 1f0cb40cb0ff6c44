package com.elvitra.maitang.push

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.huawei.HuaweiPushReceiver
import com.alibaba.sdk.android.push.popup.PopupNotifyClick
import com.elvitra.maitang.TestSupport
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.module.message.ui.MessageActivity
import com.elvitra.maitang.module.push.PushActivity
import com.elvitra.maitang.module.webview.MyWebViewActivity
import com.elvitra.maitang.route.RouteActivity
import com.elvitra.maitang.service.CustomService
import com.elvitra.maitang.util.UserPrefs
import com.syvara.core.app.manager.ActivityStack
import com.syvara.community.R
import com.elvitra.maitang.Dialog.DialogContainerActivity
import com.elvitra.maitang.Dialog.CoverDialog
import com.tencent.imsdk.TIMManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push jobs: the receivers get the broadcasts a push would carry; links open through RouteActivity. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun send(intent: Intent) {
        app.sendBroadcast(intent.setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun notification(vararg extras: Pair<String, String>) =
        Intent(MessageReceiver.ACTION_NOTIFICATION).putExtra(MessageReceiver.EXTRA_TITLE, "任务完成")
            .putExtra(MessageReceiver.EXTRA_SUMMARY, "恭喜").putExtra(MessageReceiver.EXTRA_MAP, hashMapOf(*extras))

    private fun opened(extraMap: String) =
        Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).putExtra(MessageReceiver.EXTRA_MAP, extraMap)

    private fun next() = shadowOf(app).nextStartedActivity

    @Test
    fun popupNotificationShowsCoverDialog() {
        Robolectric.buildActivity(Activity::class.java).setup()
        send(notification("pushMessageType" to "popup", "pictureUrlList" to "[\"http://h/a.png\"]", "linkUrl" to "http://h/page"))
        val started = next()
        assertEquals(DialogContainerActivity::class.java.name, started.component!!.className)
        assertEquals(CoverDialog::class.java.name, started.getStringExtra("fragment"))
        assertEquals("http://h/a.png", started.getBundleExtra("bundle")!!.getString("coverPath"))
    }

    @Test
    fun finishedChallengeTaskShowsTaskFinishPopup() {
        Robolectric.buildActivity(Activity::class.java).setup()
        send(notification("pushMessageType" to "challengeTaskComplete", "pictureUrlList" to "[\"http://h/a.png\"]"))
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        assertNotNull(popup.contentView.findViewById(R.id.tv_task_finish_btn))
    }

    @Test
    fun openedNotificationOpensUrlMessagesOrMainTab() {
        Robolectric.buildActivity(Activity::class.java).setup()
        send(opened("{\"url\":\"http://h/notice\"}"))
        next().let { assertEquals(MyWebViewActivity::class.java.name, it.component!!.className); assertEquals("http://h/notice", it.getStringExtra("url")) }
        send(opened("{}"))
        assertEquals(MessageActivity::class.java.name, next().component!!.className)
        send(opened("{\"pushMessageType\":\"challengeActivityComplete\"}"))
        next().let { assertEquals(MainActivity::class.java.name, it.component!!.className); assertEquals(1, it.getIntExtra("index", 0)) }
    }

    @Test
    fun huaweiTokenIsSyncedAndMessageOpensMessages() {
        send(Intent(HuaweiPushReceiver.ACTION_TOKEN).putExtra("token", "hw-token-1"))
        assertEquals("hw-token-1", TIMManager.getInstance().offlinePushToken.token)
        send(Intent(HuaweiPushReceiver.ACTION_MESSAGE).putExtra("message", "hi".toByteArray()))
        next().let { assertEquals(MessageActivity::class.java.name, it.component!!.className); assertEquals("chat_type", it.getStringExtra("type")) }
    }

    @Test
    fun pushActivityOpensTheLinkAboveTheMainScreen() {
        val intent = Intent(app, PushActivity::class.java).putExtra(PopupNotifyClick.EXTRA_EXT_MAP, hashMapOf("url" to "http://h/notice"))
        Robolectric.buildActivity(PushActivity::class.java, intent).setup()
        val started = generateSequence { next() }.toList()
        // the main screen goes below the link when it is not open yet
        assertTrue(ActivityStack.getInstance().hasActivity(MainActivity::class.java) || started.any { it.component!!.className == MainActivity::class.java.name })
        assertTrue(started.any { it.component!!.className == MyWebViewActivity::class.java.name && it.getStringExtra("url") == "http://h/notice" })
    }

    @Test
    fun routeActivityHandsTheLinkToTheNavigator() {
        val link = Uri.parse("community://route?appUrl=" + Uri.encode("http://h/goods?id=1"))
        val activity = Robolectric.buildActivity(RouteActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        next().let { assertEquals(MyWebViewActivity::class.java.name, it.component!!.className); assertEquals("http://h/goods?id=1", it.getStringExtra("url")) }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun customServiceStoresTheCustomerKey() {
        TestSupport.startServer()
        UserPrefs.customerKey = ""
        Robolectric.buildService(CustomService::class.java).create().startCommand(0, 1)
        TestSupport.waitUntil { UserPrefs.customerKey.isNotEmpty() }
    }
}
