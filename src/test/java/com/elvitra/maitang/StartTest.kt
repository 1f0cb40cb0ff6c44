/*
 * Robolectric tests of the app's start-up and navigation, each run against its own stub server.
 * server() starts one through TestSupport, which points HostConfig at it, and records it so
 * tearDown stops every server a test started. Robolectric records the activities the app starts
 * instead of launching them. The tests therefore read those intents from the application's shadow,
 * one at a time or drained by startedScreens, and build the next screen themselves when they need
 * it.
 */
package com.elvitra.maitang

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.elvitra.app.upgrade.UpgradeAppActivity
import com.elvitra.maitang.module.community.CommunityFragment
import com.elvitra.maitang.module.community.ui.AreaActivity
import com.elvitra.maitang.module.login.LoginActivity
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.module.my.ui.MineFragment
import com.elvitra.maitang.module.square2.SquareHome2Fragment
import com.elvitra.maitang.module.webview.ShopWebFragment
import com.elvitra.maitang.live.ui.LiveConfigFragment
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.UserPrefs
import com.quavivio.changehost.ChangeHostActivity
import com.quavivio.changehost.HostConfig
import com.syvara.core.weight.BottomTabView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()
    private val servers = mutableListOf<StubServer>()

    @After
    fun tearDown() = servers.forEach { it.stop() }

    /**
     * startServer also saves the host, so the app's next requests go to this server.
     */
    private fun server() = TestSupport.startServer().also { servers.add(it) }

    /** Launches the manifest's launcher activity and returns the intent of the screen it goes on to. */
    private fun launchApp(): Intent? {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(type, intent).setup().get()
        // Fails the test if the splash has not finished itself within about ten seconds.
        TestSupport.waitUntil { splash.isFinishing }
        // This is the oldest started intent not yet taken from the queue, or null when there is
        // none.
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Drains the queue: the sequence stops at the first null and intents without a component are
     * dropped, so later calls only see screens started after this one.
     */
    private fun startedScreens() =
        generateSequence { shadowOf(app).nextStartedActivity }.mapNotNull { it.component?.className }.toList()

    @Test
    fun firstRunReachesArea() {
        server()
        // With no street stored, the launch ends on AreaActivity.
        assertEquals(AreaActivity::class.java.name, launchApp()?.component?.className)
    }

    @Test
    fun storedStreetReachesMain() {
        server()
        UserPrefs.street = "330106001"
        assertEquals(MainActivity::class.java.name, launchApp()?.component?.className)
    }

    @Test
    fun newerServerVersionOffersTheUpgrade() {
        server()
        UserPrefs.street = "330106001"
        // The main screen is built from the intent the splash started, as Android would deliver
        // it.
        Robolectric.buildActivity(MainActivity::class.java, launchApp()).setup()
        // the server's newest is 1.2.0, the app's own 1.0.0
        TestSupport.waitUntil { UpgradeAppActivity::class.java.name in startedScreens() }
    }

    @Test
    fun privacyRefuseLeavesAgreeGoesOn() {
        server()
        UserPrefs.street = "330106001"
        // The test relies on MainActivity showing the privacy dialog; the left button refuses it
        // and finishes the activity.
        val refused = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(com.syvara.core.R.id.tv_dialog_left_button).performClick()
        assertTrue(refused.isFinishing)

        // The second instance must show its own dialog, or getLatestDialog would return the
        // refused one.
        val agreed = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.view.View>(com.syvara.core.R.id.tv_dialog_right_button).performClick()
        assertFalse(agreed.isFinishing)
        assertFalse(dialog.isShowing)
        assertFalse(UserPrefs.isFirst)
    }

    @Test
    fun eachTabOpensItsFragment() {
        val server = server()
        UserPrefs.street = "330106001"
        // Clears the first-run flag, as agreeing to the privacy dialog does.
        UserPrefs.markNotFirst()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get() as FragmentActivity
        val tabs = main.findViewById<BottomTabView>(R.id.bottom_tab_view)
        // Re-read on each poll; the comparison with a one-element list needs exactly one visible
        // fragment.
        val shown = { main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass } }
        listOf(CommunityFragment::class.java, SquareHome2Fragment::class.java, ShopWebFragment::class.java)
            .forEachIndexed { i, type ->
                tabs.getChildAt(i).performClick()
                TestSupport.waitUntil { shown() == listOf(type) }
            }
        // the mine tab asks for login first, then opens once logged in
        tabs.getChildAt(3).performClick()
        assertTrue(LoginActivity::class.java.name in startedScreens())
        // Without a login the selection stays on position 2, the last tab opened.
        assertEquals(2, tabs.currentPosition)
        // Logging in also drains the screens it started, so the reads that follow start clean.
        TestSupport.login(server)
        tabs.getChildAt(3).performClick()
        TestSupport.waitUntil { shown() == listOf(MineFragment::class.java) }
    }

    @Test
    fun savedHostTakesTheNextRequest() {
        // When the stub server has recorded this request, a launch has reached that server.
        val style = "GET /static/cssJson/smallCssJson.json"
        val first = server()
        launchApp()
        TestSupport.waitUntil { style in first.requests() }
        // Started directly rather than through TestSupport, so the host still points at the first
        // server until the form commits.
        val second = StubServer.start().also { servers.add(it) }
        val activity = Robolectric.buildActivity(ChangeHostActivity::class.java).setup().get()
        activity.findViewById<EditText>(com.example.changehost.R.id.et_base_url).setText(second.baseUrl())
        activity.findViewById<EditText>(com.example.changehost.R.id.et_h5_url).setText(second.hostUrl())
        activity.findViewById<android.view.View>(com.example.changehost.R.id.tv_commit).performClick()
        assertEquals(second.baseUrl(), HostConfig.baseUrl())

        // The next launch's request must reach the second server.
        launchApp()
        TestSupport.waitUntil { style in second.requests() }
    }

    @Test
    fun liveLinkOpensTheLiveRoom() {
        TestSupport.login(server())
        // Drained so the read below returns the intent that handleUrl starts.
        startedScreens() // what logging in opened
        Robolectric.buildActivity(ChangeHostActivity::class.java).setup()
        AppNavigator.handleUrl("live?activityPrimaryKey=a1")
        val started = shadowOf(app).nextStartedActivity
        // The started intent names the fragment in its extra and carries the activityPrimaryKey
        // value in its bundle.
        assertEquals(LiveConfigFragment::class.java.name, started.getStringExtra("fragment"))
        assertEquals("a1", started.getBundleExtra("bundle")!!.getString("activity_key"))
    }
}
