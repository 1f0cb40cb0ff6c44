package com.elvitra.maitang

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.elvitra.maitang.data.bean.login.LoginParams
import com.elvitra.maitang.module.login.model.LoginRepository
import com.elvitra.maitang.util.UserPrefs
import com.quavivio.changehost.HostConfig
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.util.concurrent.TimeUnit

/** Shared by the tests: the server stand-in the app is pointed at, and a bounded wait on the main looper. */
object TestSupport {
    /** One server for the whole run: the app's repositories are singletons that keep the first host they were given. */
    private val server: StubServer by lazy { StubServer.start() }

    fun startServer(): StubServer = server.also {
        HostConfig.save(it.baseUrl(), it.hostUrl())
        HostConfig.hostChangedCallback()?.invoke()
    }

    fun waitUntil(cond: () -> Boolean) {
        repeat(200) {
            if (cond()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
        }
        check(cond()) { "condition not met" }
    }

    /** Logs in through the app's own login calls (session token, then WeChat login of a seeded account). */
    fun login(server: StubServer, wechatAccount: String = "wx-lisi") {
        LoginRepository.getInstance.getContext()
        waitUntil { UserPrefs.token.isNotEmpty() }
        LoginRepository.getInstance.loginWithWechat(LoginParams.WxLoginParams(wechatAccount, "app"), MutableLiveData())
        waitUntil { server.userOfToken(UserPrefs.token) != null }
    }
}
