package com.elvitra.maitang

import com.quavivio.changehost.HostConfig
import stubserver.StubServer

/**
 * One stubs/server for the whole test JVM: the app's repository singletons (login, upload...) keep
 * the host they were made with, so every test must talk to the same server. Not stopped.
 */
object SharedServer {
    private val server: StubServer by lazy { StubServer.start() }

    /** Points the app at the shared server as the host setting does. */
    fun use(): StubServer = server.also {
        HostConfig.save(it.baseUrl(), it.hostUrl())
        HostConfig.hostChangedCallback()?.invoke()
    }
}
