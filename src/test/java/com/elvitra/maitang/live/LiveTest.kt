package com.elvitra.maitang.live

import android.Manifest
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allenlucas.live.stream.LiveStreamManager
import com.elvitra.maitang.TestSupport
import com.elvitra.maitang.im.IMManager
import com.elvitra.maitang.live.ui.LiveActivity
import com.elvitra.maitang.module.login.LoginActivity
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.UserPrefs
import com.syvara.community.R
import com.syvara.core.app.base.ContainerActivity
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LiveTest {
    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = TestSupport.startServer()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() {
        IMManager.get().logout()
    }

    private fun room() = server.rows("liveRooms").first()

    /** The host u1002 logs in, opens the room of act-1 through its link and starts the live. */
    private fun hostStarts(): ActivityController<LiveActivity> {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        TestSupport.waitUntil { UserPrefs.publicKey.isNotEmpty() }
        login.findViewById<EditText>(R.id.edit_login_phone).setText("13800000002")
        login.findViewById<TextView>(R.id.tv_login_send_verification).performClick()
        TestSupport.waitUntil { server.smsCode("13800000002") != null }
        login.findViewById<EditText>(R.id.edit_login_verification).setText(server.smsCode("13800000002"))
        login.findViewById<CheckBox>(R.id.ck_login_agree).isChecked = true
        login.findViewById<TextView>(R.id.tv_login_btn).performClick()
        TestSupport.waitUntil { TIMManager.getInstance().loginUser == "u1002" }

        AppNavigator.handleUrl("live?activityPrimaryKey=act-1")
        var intent = shadowOf(app).nextStartedActivity
        while (intent.component?.className != ContainerActivity::class.java.name) intent = shadowOf(app).nextStartedActivity
        val config = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        val start = config.findViewById<TextView>(R.id.tv_start_live)
        TestSupport.waitUntil { start.isShown }
        start.performClick()
        var live: android.content.Intent? = null
        TestSupport.waitUntil { live = shadowOf(app).nextStartedActivity; live?.component?.className == LiveActivity::class.java.name }
        return Robolectric.buildActivity(LiveActivity::class.java, live).setup()
    }

    @Test
    fun hostStartGoesLiveAndPushes() {
        hostStarts()
        assertEquals(1, room().get("liveStatus").asInt)
        assertEquals(room().get("pushUrl").asString, LiveStreamManager.getInstance().getPusher().pushUrl)
    }

    @Test
    fun chatMessageShown() {
        val live = hostStarts().get()
        val chat = live.findViewById<RecyclerView>(R.id.list_chat)
        val before = chat.adapter!!.itemCount
        live.onTagClick("大家好")
        val viewer = TIMMessage().apply { addElement(TIMCustomElem().apply { data = """{"userName":"张三","type":1,"content":"主播好"}""".toByteArray() }) }
        TIMManager.getInstance().receiveMessage(TIMConversationType.Group, "group-room-1", "u1001", viewer)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + 2, chat.adapter!!.itemCount)
    }

    @Test
    fun likesCountedOnServer() {
        val live = hostStarts().get()
        val like = live.findViewById<TextView>(R.id.tv_liker_like)
        repeat(3) { like.performClick() }
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        val record = live.intent.getStringExtra("live_record_key")
        TestSupport.waitUntil { server.rows("operateLogs").count { it.get("targetKey").asString == record } == 2 }
        assertEquals(2, server.rows("operateLogs").count { it.get("targetKey").asString == record && it.get("operateType").asString == "good" })
    }

    @Test
    fun endingStopsPushingAndClosesRoom() {
        val live = hostStarts().get()
        live.findViewById<TextView>(R.id.tv_stop_live).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_right_button).performClick()
        TestSupport.waitUntil { room().get("liveStatus").asInt == 0 }
        assertEquals(0, room().get("liveStatus").asInt)
        assertNull(LiveStreamManager.getInstance().getPusher().pushUrl)
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertTrue(live.isFinishing)
    }
}
