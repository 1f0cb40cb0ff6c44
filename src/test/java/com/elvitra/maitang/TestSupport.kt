package com.elvitra.maitang

import android.os.Looper
import com.quavivio.changehost.HostConfig
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Starts stubs/server and points the app at it as the host setting does; waits on the main looper. */
object TestSupport {
    fun startServer(): StubServer = StubServer.start().also {
        HostConfig.save(it.baseUrl(), it.hostUrl())
        HostConfig.hostChangedCallback()?.invoke()
    }

    fun waitUntil(cond: () -> Boolean) {
        repeat(200) {
            if (cond()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
