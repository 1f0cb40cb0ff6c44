package com.elvitra.maitang

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.elvitra.maitang.data.bean.login.LoginParams
import com.elvitra.maitang.module.login.model.LoginRepository
import com.elvitra.maitang.util.UserPrefs
import com.quavivio.changehost.HostConfig
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.util.concurrent.TimeUnit

object TestSupport {
    /** Starts stubs/server and points the app at it as the host setting does. */
    fun startServer(): StubServer = StubServer.start().also {
        HostConfig.save(it.baseUrl(), it.hostUrl())
        HostConfig.hostChangedCallback()?.invoke()
    }

    /** Runs the main looper (and its clock) while the app's requests answer, until cond holds (at most ~10 s). */
    fun waitUntil(cond: () -> Boolean) {
        repeat(200) {
            if (cond()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        }
        assertTrue("condition not reached", cond())
    }

    /** Logs in through the app's own login calls (session token, then WeChat login of a seeded account). */
    fun login(server: StubServer, wechatAccount: String = "wx-lisi") {
        LoginRepository.getInstance.getContext()
        waitUntil { UserPrefs.token.isNotEmpty() }
        LoginRepository.getInstance.loginWithWechat(LoginParams.WxLoginParams(wechatAccount, "app"), MutableLiveData())
        waitUntil { server.userOfToken(UserPrefs.token) != null }
    }
}
