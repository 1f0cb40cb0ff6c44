/*
 * Drives the running-task flow under Robolectric against a per-test server. A bridge message sent
 * to the task web page opens the running screen. Starting it through its confirmation dialog
 * creates a run record. Twenty location fixes and a minute of looper time produce one posted
 * trail. The distance the server stores and the screen shows must match a sum recomputed from that
 * trail's points. A second test only checks that starting asks to be exempt from battery
 * optimisation.
 */
package com.elvitra.maitang.patrol

import android.Manifest
import android.content.Intent
import android.provider.Settings
import android.webkit.WebView
import android.os.Looper
import android.widget.TextView
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.elvitra.maitang.TestSupport
import com.elvitra.maitang.module.webview.MyWebViewActivity
import com.syvara.community.R
import com.syvara.core.app.base.ContainerActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RunningTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server and rows.
     */
    private val server = TestSupport.startServer()

    @After
    fun tearDown() {
        // Clears the fixed location so a later test does not start with this test's last fix.
        LocationClient.setTestLocation(null)
    }

    /** The task page's link to its running screen (bridge navigateTo clockDetail) and the screen it opens. */
    private fun openFromPage(): ContainerActivity {
        val app = RuntimeEnvironment.getApplication()
        // Location is granted before the page opens, so the running screen can start taking fixes
        // without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val page = Robolectric.buildActivity(MyWebViewActivity::class.java,
            Intent(app, MyWebViewActivity::class.java).putExtra("url", "https://example.com/task")).setup().get()
        val web = page.findViewById<WebView>(R.id.my_web_view)
        // The bridge expects a JSON array of calls, each with a handlerName and a data string;
        // here one navigateTo call opens clockDetail for key run-1.
        val call = JSONObject().put("handlerName", "navigateTo").put("data", """{"path":"clockDetail","key":"run-1","remarkData":{}}""")
        // Feeding the URL-encoded queue to shouldOverrideUrlLoading delivers the call as if the
        // page's script had flushed its message queue.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/" + URLEncoder.encode(JSONArray().put(call).toString(), "UTF-8"))
        // Idling the main looper lets the handler run and start the next activity.
        shadowOf(Looper.getMainLooper()).idle()
        // The intent the handler started is taken from the shadow and built into the running
        // screen that the test then drives.
        return Robolectric.buildActivity(ContainerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun confirm() {
        // The right-hand dialog button confirms; `!!` fails the test at once if the dialog has no
        // such button.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_right_button)!!.performClick()
    }

    @Test
    fun runningTaskSubmitsItsTrailAndShowsTheDistanceOfItsPoints() {
        TestSupport.login(server)
        val activity = openFromPage()
        val text = { id: Int -> activity.findViewById<TextView>(id)!! }

        TestSupport.waitUntil { text(R.id.tv_running_start_task).visibility == android.view.View.VISIBLE }
        text(R.id.tv_running_start_task).performClick(); confirm()
        // The start button hides only after the run exists on the server, so both conditions are
        // awaited together.
        TestSupport.waitUntil { server.rows("runs").isNotEmpty() && text(R.id.tv_running_start_task).visibility != android.view.View.VISIBLE }
        assertEquals(1, server.rows("runs").single()["status"].asInt)
        assertEquals("结束", text(R.id.tv_running_end_task).text)

        // Each fix is 0.000063 degrees further north, about 7 m, so twenty fixes span roughly 133
        // m.
        for (i in 0 until 20) LocationClient.setTestLocation(BDLocation().apply { latitude = 30.2741 + i * 0.000063; longitude = 120.1257 })
        // Advancing the looper by 61 seconds passes the one-minute mark at which the trail is
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS)
        TestSupport.waitUntil { server.rows("runTrails").isNotEmpty() }

        // the distance counted is that of the smoothed steps after the first two raw fixes
        val points = server.rows("runTrails").single()["trailRecord"].asString.split(";")
            .map { it.split(",").let { p -> LatLng(p[0].toDouble(), p[1].toDouble()) } }
        // Steps are consecutive point pairs, and the first pair is dropped; each step is truncated
        // to whole metres before summing, so n points give n−2 summed steps.
        val metres = points.zipWithNext().drop(1).sumOf { (a, b) -> DistanceUtil.getDistance(a, b).toInt() }
        TestSupport.waitUntil { server.rows("runs").single()["walkDistance"].asInt == metres }
        // One more second of looper time lets the screen redraw the distance after the server
        // value changes.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        // The label shows kilometres to two decimals, so for example 123 m becomes "0.12".
        assertEquals(String.format("%.2f", metres / 1000.0), text(R.id.tv_running_distance).text.toString())

        text(R.id.tv_running_end_task).performClick(); confirm()
        TestSupport.waitUntil { server.rows("runs").single()["status"].asInt == 2 }
    }

    @Test
    fun trackingStartAsksToKeepRunningInTheBackground() {
        TestSupport.login(server)
        val activity = openFromPage()
        val start = activity.findViewById<TextView>(R.id.tv_running_start_task)!!
        TestSupport.waitUntil { start.visibility == android.view.View.VISIBLE }
        start.performClick(); confirm()
        val app = RuntimeEnvironment.getApplication()
        // The intent queue is drained until it returns null; any stops at the first
        // battery-optimisation request.
        TestSupport.waitUntil { generateSequence { shadowOf(app).nextStartedActivity }.any { it.action == Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS } }
    }
}
