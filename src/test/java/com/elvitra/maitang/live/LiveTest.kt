package com.elvitra.maitang.live

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allenlucas.live.stream.LiveStreamManager
import com.elvitra.maitang.TestSupport
import com.elvitra.maitang.im.IMManager
import com.elvitra.maitang.live.ui.LiveActivity
import com.elvitra.maitang.route.RouteActivity
import com.syvara.community.R
import com.syvara.core.app.base.ContainerActivity
import com.syvara.core.weight.flowlayout.FlowLayout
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
        // Granted before any screen exists, so the live screen can use the camera and microphone
        // without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() {
        IMManager.get().logout()
    }

    /**
     * Reads the first liveRooms row anew on each call, so assertions see the values the app has
     * since written.
     */
    private fun room() = server.rows("liveRooms").first()

    /** The user logs in and opens the room of act-1 through its link: the room's page. */
    private fun opensRoom(phone: String, user: String): ContainerActivity {
        TestSupport.loginWithCode(server, phone)
        TestSupport.waitUntil { TIMManager.getInstance().loginUser == user }
        // The inner route is encoded so that its own ? and = stay inside the single appUrl
        // parameter value.
        val link = Uri.parse("community://route?appUrl=" + Uri.encode("live?activityPrimaryKey=act-1"))
        Robolectric.buildActivity(RouteActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()
        var intent = shadowOf(app).nextStartedActivity
        // RouteActivity may start other screens first, so intents are taken off the queue until
        // the container screen's intent is found.
        while (intent.component?.className != ContainerActivity::class.java.name) intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
    }

    /** The live screen the room's page starts. */
    private fun liveScreen(): ActivityController<LiveActivity> {
        var live: Intent? = null
        // Each poll takes one started intent off the queue. When the wait ends, live holds the
        // LiveActivity intent.
        TestSupport.waitUntil { live = shadowOf(app).nextStartedActivity; live?.component?.className == LiveActivity::class.java.name }
        return Robolectric.buildActivity(LiveActivity::class.java, live).setup()
    }

    /** The host u1002 opens the room and starts the live. */
    private fun hostStarts(): ActivityController<LiveActivity> {
        // Logging in with this phone gives user u1002, the host. The start button is waited for
        // because it shows only after the room page is ready.
        val start = opensRoom("13800000002", "u1002").findViewById<TextView>(R.id.tv_start_live)
        TestSupport.waitUntil { start.isShown }
        start.performClick()
        return liveScreen()
    }

    @Test
    fun hostStartGoesLiveAndPushes() {
        hostStarts()
        // Starting the live sets liveStatus to 1 on the server, and the pusher must use the push
        // URL stored in the room row.
        assertEquals(1, room().get("liveStatus").asInt)
        assertEquals(room().get("pushUrl").asString, LiveStreamManager.getInstance().getPusher().pushUrl)
    }

    @Test
    fun viewerPhraseAndOthersMessagesShownInChat() {
        // 张三 opens the room as a viewer (no next start time: in at once)
        opensRoom("13800000001", "u1001")
        val live = liveScreen().get()
        val chat = live.findViewById<RecyclerView>(R.id.list_chat)
        val phrases = live.findViewById<FlowLayout>(R.id.fll_tab_layout)
        // The four phrase chips load asynchronously, and the chat count is taken only after they
        // are in place.
        TestSupport.waitUntil { phrases.childCount == 4 }
        val before = chat.adapter!!.itemCount
        // Tapping a phrase sends it, adding one chat item.
        phrases.getChildAt(0).findViewById<TextView>(R.id.tv_item_government_tag).performClick()
        // A custom element carrying a JSON payload of type 1, as the host's chat line is encoded.
        val hostSays = TIMMessage().apply { addElement(TIMCustomElem().apply { data = """{"userName":"李四","type":1,"content":"欢迎"}""".toByteArray() }) }
        // Delivered to the room's group from u1002. It is the second item counted in before + 2.
        TIMManager.getInstance().receiveMessage(TIMConversationType.Group, "group-room-1", "u1002", hostSays)
        // Runs the posted main-thread work so the adapter has taken both items before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + 2, chat.adapter!!.itemCount)
    }

    @Test
    fun likesCountedOnServer() {
        val live = hostStarts().get()
        val like = live.findViewById<TextView>(R.id.tv_liker_like)
        // Three taps are made, but the assertions below expect two "good" operations for this
        // record on the server.
        repeat(3) { like.performClick() }
        // Advances the main-thread clock by 2 seconds so that any like work delayed on the looper
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        // The extra on LiveActivity's intent names the live record that the operate logs point at.
        val record = live.intent.getStringExtra("live_record_key")
        // The wait counts every operation on the record, and the assertion then checks that both
        // are of type "good".
        TestSupport.waitUntil { server.rows("operateLogs").count { it.get("targetKey").asString == record } == 2 }
        assertEquals(2, server.rows("operateLogs").count { it.get("targetKey").asString == record && it.get("operateType").asString == "good" })
    }

    @Test
    fun endingStopsPushingAndClosesRoom() {
        val live = hostStarts().get()
        live.findViewById<TextView>(R.id.tv_stop_live).performClick()
        // The stop button opens a confirm dialog, and its right button confirms ending the live.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_right_button).performClick()
        // Ending sets liveStatus back to 0 on the server, and the pusher's URL must be cleared.
        TestSupport.waitUntil { room().get("liveStatus").asInt == 0 }
        assertNull(LiveStreamManager.getInstance().getPusher().pushUrl)
        // The screen finishes only after a delay, so the clock is advanced 2 seconds before
        // checking isFinishing.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertTrue(live.isFinishing)
    }
}
