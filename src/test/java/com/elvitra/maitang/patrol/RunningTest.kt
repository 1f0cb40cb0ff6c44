package com.elvitra.maitang.patrol

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.elvitra.maitang.TestSupport
import com.elvitra.maitang.patrol.ui.RunningFragment
import com.syvara.community.R
import com.syvara.core.app.base.ContainerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RunningTest {
    private val server = TestSupport.startServer()

    @After
    fun tearDown() {
        LocationClient.setTestLocation(null)
    }

    private fun confirm() {
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_right_button)!!.performClick()
    }

    @Test
    fun runningTaskSubmitsItsTrailAndShowsTheDistanceOfItsPoints() {
        TestSupport.login(server)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra("fragment", RunningFragment::class.java.name)
            .putExtra("bundle", Bundle().apply { putString("taskId", "run-1") })
        val activity = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        val text = { id: Int -> activity.findViewById<TextView>(id)!! }

        TestSupport.waitUntil { text(R.id.tv_running_start_task).visibility == android.view.View.VISIBLE }
        text(R.id.tv_running_start_task).performClick(); confirm()
        TestSupport.waitUntil { server.rows("runs").isNotEmpty() && text(R.id.tv_running_start_task).visibility != android.view.View.VISIBLE }
        assertEquals(1, server.rows("runs").single()["status"].asInt)
        assertEquals("结束", text(R.id.tv_running_end_task).text)

        for (i in 0 until 20) LocationClient.setTestLocation(BDLocation().apply { latitude = 30.2741 + i * 0.000063; longitude = 120.1257 })
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS)
        TestSupport.waitUntil { server.rows("runTrails").isNotEmpty() }

        // the distance counted is that of the smoothed steps after the first two raw fixes
        val points = server.rows("runTrails").single()["trailRecord"].asString.split(";")
            .map { it.split(",").let { p -> LatLng(p[0].toDouble(), p[1].toDouble()) } }
        val metres = points.zipWithNext().drop(1).sumOf { (a, b) -> DistanceUtil.getDistance(a, b).toInt() }
        TestSupport.waitUntil { server.rows("runs").single()["walkDistance"].asInt == metres }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertEquals(String.format("%.2f", metres / 1000.0), text(R.id.tv_running_distance).text.toString())

        text(R.id.tv_running_end_task).performClick(); confirm()
        TestSupport.waitUntil { server.rows("runs").single()["status"].asInt == 2 }
    }
}
