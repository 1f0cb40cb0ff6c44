package com.elvitra.maitang

import android.os.Looper
import com.quavivio.changehost.HostConfig
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Points the app at stubs/server as the host setting does (one server per run: the app keeps its first host); waits on the main looper. */
object TestSupport {
    private val server: StubServer by lazy { StubServer.start() }

    fun startServer(): StubServer = server.also {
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
