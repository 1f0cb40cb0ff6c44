package com.elvitra.maitang

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.quavivio.changehost.HostConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * The start command (README): does the Android launcher's part under Robolectric. It starts
 * stubs/server, points the app at it through the host setting, launches the manifest's launcher
 * activity, then each activity the app asks to start, lets the looper run, and saves a picture of
 * each screen to target/screens/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        val server = StubServer.start()
        HostConfig.save(server.baseUrl(), server.hostUrl())
        HostConfig.hostChangedCallback()?.invoke()
        // the device's location, as the location client would report it
        LocationClient.setTestLocation(BDLocation().apply { latitude = 30.2741; longitude = 120.1257 })
        val app = RuntimeEnvironment.getApplication()
        // the user allows what the manifest asks (no one answers the permission dialog here)
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions)
        val screens = File("target/screens").apply { mkdirs() }
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var count = 0
        while (intent != null && count < 8) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            run(seconds = 6)
            save(activity, File(screens, "%02d-%s.png".format(++count, type.simpleName)))
            // the next of the app's own screens; intents for other apps are left to the system
            do intent = shadowOf(app).nextStartedActivity while (intent != null && intent.component == null)
        }
        server.stop()
    }

    /** Lets the main looper and the app's background requests run for a while. */
    private fun run(seconds: Int) {
        repeat(seconds * 10) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        }
    }

    private fun save(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
    }
}
