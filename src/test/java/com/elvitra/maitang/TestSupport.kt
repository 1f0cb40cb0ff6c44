package com.elvitra.maitang

import android.os.Looper
import com.quavivio.changehost.HostConfig
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The server stand-in, pointed to through the host setting, and a bounded wait on the main looper. */
object TestSupport {
    // One server for all tests: the app's repositories are singletons that keep the first base URL.
    private val server by lazy { StubServer.start() }

    fun startServer(): StubServer = server.also {
        HostConfig.save(it.baseUrl(), it.hostUrl())
        HostConfig.hostChangedCallback()?.invoke()
    }

    fun waitUntil(cond: () -> Boolean) {
        var n = 0
        while (!cond() && n++ < 100) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("condition not met in time", cond())
    }
}
