package com.elvitra.maitang.global

import android.app.Application
import android.content.pm.ApplicationInfo
import android.util.Log
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.elvitra.app.upgrade.UpgradeHelper
import com.elvitra.maitang.util.UserPrefs
import com.quavivio.changehost.HostConfig
import com.syvara.core.app.manager.ActivityStack
import com.syvara.core.app.net.base.NetConfig
import com.syvara.core.config.LibraryConfig
import com.syvara.core.crash.CrashHandler
import com.syvara.core.lifecycle.ActivityTracker
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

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
        startPush()
    }

    /**
     * Registers the device for push, so the receivers get what is sent to it; the server learns
     * the device id from the next login or customer request.
     */
    private fun startPush() {
        PushServiceFactory.init(this)
        PushServiceFactory.getCloudPushService().register(this, object : CommonCallback {
            override fun onSuccess(response: String?) {
                UserPrefs.aliDeviceId = PushServiceFactory.getCloudPushService().deviceId
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                Log.e("MyApplication", "push register failed: $errorCode $errorMessage")
            }
        })
    }

    /**
     * The handler loops the main thread itself to catch what escapes it, unless its host does.
     */
    protected open val loopsMainThread = true

    private fun installCrashHandler() {
        CrashHandler.install({ thread, throwable ->
            // A host saved in a wrong format fails the first request; ChangeHostActivity shows it
            HostConfig.saveErrorInfo(Log.getStackTraceString(throwable))
            Log.e("MyApplication", "uncaught in " + thread.name, throwable)
        }, loopsMainThread)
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

        init {
            // Every SmartRefreshLayout gets a header to pull and a footer that loads the next page
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        }

        @JvmStatic
        fun getInstance(): MyApplication? = instance
    }
}
