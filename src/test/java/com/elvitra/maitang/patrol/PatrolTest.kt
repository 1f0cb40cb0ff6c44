package com.elvitra.maitang.patrol

import android.Manifest
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.elvitra.maitang.TestSupport
import com.elvitra.maitang.patrol.ui.PatrolFragment
import com.elvitra.maitang.track.TrackMapController
import com.syvara.community.R
import com.syvara.core.app.base.ContainerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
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

    /** Steps of about 7 m northwards, as the location client reports them. */
    private fun walkTo(vararg steps: Int) = steps.forEach { LocationClient.setTestLocation(BDLocation().apply { latitude = 30.2741 + it * 0.000063; longitude = 120.1257 }) }

    /** The patrol screen of task-1, as the task page's link opens it. */
    private fun patrolScreen(): ActivityController<ContainerActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra("fragment", PatrolFragment::class.java.name)
            .putExtra("bundle", Bundle().apply { putString("taskKey", "task-1") })
        return Robolectric.buildActivity(ContainerActivity::class.java, intent).setup()
    }

    /** Logs in, allows location and opens the patrol screen once its detail has loaded. */
    private fun openPatrol(): ActivityController<ContainerActivity> {
        TestSupport.login(server)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        return patrolScreen().also { screen ->
            TestSupport.waitUntil { screen.get().findViewById<View>(R.id.tv_status_get).visibility == View.VISIBLE }
        }
    }

    /** Takes and starts the task with its two buttons. */
    private fun startPatrol(activity: ContainerActivity) {
        val view = { id: Int -> activity.findViewById<View>(id) }
        view(R.id.tv_status_get).performClick(); confirm()
        TestSupport.waitUntil { view(R.id.tv_status_start).visibility == View.VISIBLE }
        view(R.id.tv_status_start).performClick(); confirm()
        // the app sends the task record's key; the server starts that record
        TestSupport.waitUntil { record()["taskCompleteStatus"].asInt == 1 }
        // the refreshed detail hides the start button and begins patrolling
        TestSupport.waitUntil { view(R.id.tv_status_start).visibility != View.VISIBLE }
    }

    @Test
    fun patrolTakesStartsRecordsAndCompletes() {
        val activity = openPatrol().get()
        val view = { id: Int -> activity.findViewById<View>(id) }
        startPatrol(activity)
        assertEquals("结束巡查", (view(R.id.tv_end_title) as TextView).text)

        // locations about 7 m apart become the drawn line and, after a minute, a posted trail
        walkTo(0, 1, 2, 3, 4)
        val map = activity.findViewById<TextureMapView>(R.id.map_patrol).map
        assertTrue(map.overlays.any { it.options is PolylineOptions })
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS)
        TestSupport.waitUntil { server.rows("trails").isNotEmpty() }
        val trail = server.rows("trails").single()
        assertEquals("task-1", trail["taskPrimaryKey"].asString)
        assertEquals(5, trail["trailRecord"].asString.split(";").size)

        // ending posts what was walked since the last minute, then shows the task as done
        walkTo(5)
        view(R.id.ll_status_end).performClick(); confirm()
        TestSupport.waitUntil { record()["taskCompleteStatus"].asInt == 2 }
        TestSupport.waitUntil { view(R.id.tv_status_ended).visibility == View.VISIBLE }
        assertEquals(2, server.rows("trails").size)
        assertEquals("已完成", (view(R.id.tv_status_ended) as TextView).text)
    }

    @Test
    fun aGapOfMoreThanTenMetresDoesNotStopTheTrail() {
        startPatrol(openPatrol().get())
        // the fourth fix comes some 40 m on; the walk goes on from there
        walkTo(0, 1, 2, 8, 9, 10)
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS)
        TestSupport.waitUntil { server.rows("trails").isNotEmpty() }
        assertEquals(6, server.rows("trails").single()["trailRecord"].asString.split(";").size)
    }

    @Test
    fun aSlowTurnTurnsTheMarkerWhereItStands() {
        val sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)
        val compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)
        shadowOf(sensors).addSensor(compass)
        val first = openPatrol()
        startPatrol(first.get())
        first.pause().stop().destroy()
        // opened again while the patrol goes on, the screen shows where the user is, without following
        val map = patrolScreen().get().findViewById<TextureMapView>(R.id.map_patrol).map
        TestSupport.waitUntil { map.isMyLocationEnabled }
        walkTo(0, 1)
        // readings 0.6 degrees apart
        for (heading in floatArrayOf(10f, 10.6f, 11.2f)) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(compass).setValues(floatArrayOf(heading, 0f, 0f)).build())
        }
        val marker = map.locationData
        assertEquals(30.2741 + 0.000063, marker.latitude, 1e-9)
        assertEquals(11.2f, marker.direction)
    }

    @Test
    fun aTrackOfSevenKilometresIsFittedAtZoomFifteen() {
        val map = TextureMapView(RuntimeEnvironment.getApplication())
        TrackMapController().apply {
            bindMapView(map)
            zoomToPoints(listOf(LatLng(30.2741, 120.1257), LatLng(30.2741 + 0.063, 120.1257)))
        }
        assertEquals(15f, map.map.mapStatus.zoom)
    }
}
