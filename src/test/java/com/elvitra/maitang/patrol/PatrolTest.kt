package com.elvitra.maitang.patrol

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.map.TextureMapView
import com.elvitra.maitang.TestSupport
import com.elvitra.maitang.patrol.ui.PatrolFragment
import com.syvara.community.R
import com.syvara.core.app.base.ContainerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PatrolTest {
    private val server = TestSupport.startServer()

    @After
    fun tearDown() {
        LocationClient.setTestLocation(null)
    }

    private fun confirm() {
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_right_button).performClick()
    }

    private fun record() = server.rows("taskUsers").single { it["taskKey"].asString == "task-1" }

    @Test
    fun patrolTakesStartsRecordsAndCompletes() {
        TestSupport.login(server)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra("fragment", PatrolFragment::class.java.name)
            .putExtra("bundle", Bundle().apply { putString("taskKey", "task-1") })
        val activity = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        val view = { id: Int -> activity.findViewById<View>(id) }

        TestSupport.waitUntil { view(R.id.tv_status_get).visibility == View.VISIBLE }
        view(R.id.tv_status_get).performClick(); confirm()
        TestSupport.waitUntil { view(R.id.tv_status_start).visibility == View.VISIBLE }
        view(R.id.tv_status_start).performClick(); confirm()
        // the app sends the task record's key; the server starts that record
        TestSupport.waitUntil { record()["taskCompleteStatus"].asInt == 1 }
        // the refreshed detail hides the start button and begins patrolling
        TestSupport.waitUntil { view(R.id.tv_status_start).visibility != View.VISIBLE }
        assertEquals("结束巡查", (view(R.id.tv_end_title) as TextView).text)

        // locations about 7 m apart become the drawn line and, after a minute, a posted trail
        for (i in 0..4) LocationClient.setTestLocation(BDLocation().apply { latitude = 30.2741 + i * 0.000063; longitude = 120.1257 })
        val map = activity.findViewById<TextureMapView>(R.id.map_patrol).map
        assertTrue(map.overlays.any { it.options is PolylineOptions })
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS)
        TestSupport.waitUntil { server.rows("trails").isNotEmpty() }
        val trail = server.rows("trails").single()
        assertEquals("task-1", trail["taskPrimaryKey"].asString)
        assertEquals(5, trail["trailRecord"].asString.split(";").size)

        // ending posts what was walked since the last minute, then shows the task as done
        LocationClient.setTestLocation(BDLocation().apply { latitude = 30.2741 + 5 * 0.000063; longitude = 120.1257 })
        view(R.id.ll_status_end).performClick(); confirm()
        TestSupport.waitUntil { record()["taskCompleteStatus"].asInt == 2 }
        TestSupport.waitUntil { view(R.id.tv_status_ended).visibility == View.VISIBLE }
        assertEquals(2, server.rows("trails").size)
        assertEquals("已完成", (view(R.id.tv_status_ended) as TextView).text)
    }
}
