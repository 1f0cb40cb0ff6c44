package com.elvitra.maitang.global

import android.app.Application
import android.content.pm.ApplicationInfo
import android.util.Log
import com.elvitra.app.upgrade.UpgradeHelper
import com.quavivio.changehost.HostConfig
import com.syvara.core.app.manager.ActivityStack
import com.syvara.core.app.net.base.NetConfig
import com.syvara.core.config.LibraryConfig
import com.syvara.core.crash.CrashHandler
import com.syvara.core.lifecycle.ActivityTracker

open class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // NetConfig reads the build type when it loads, so this comes first
        val debug = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        LibraryConfig.getInstance().init(this, if (debug) "debug" else "release", debug)
        HostConfig.init(this) { applyHost() }
        applyHost()
        registerActivityLifecycleCallbacks(ActivityTracker())
        installCrashHandler()
        // Closing a forced upgrade leaves the app
        UpgradeHelper.setOnCloseAppListener { ActivityStack.getInstance().exit() }
    }

    /**
     * The handler loops the main thread itself to catch what escapes it.
     */
    protected open fun installCrashHandler() {
        CrashHandler.install { thread, throwable ->
            // A host saved in a wrong format fails the first request; ChangeHostActivity shows it
            HostConfig.saveErrorInfo(Log.getStackTraceString(throwable))
            Log.e("MyApplication", "uncaught in " + thread.name, throwable)
        }
    }

    /**
     * The hosts saved through ChangeHostActivity replace the build type's, for the requests and
     * pages made from now on.
     */
    private fun applyHost() {
        if (HostConfig.baseUrl().isNotEmpty()) {
            NetConfig.baseUrl = HostConfig.baseUrl()
            NetConfig.hostUrl = HostConfig.h5Url()
        }
    }

    companion object {
        private var instance: MyApplication? = null

        @JvmStatic
        fun getInstance(): MyApplication? = instance
    }
}
