package com.elvitra.maitang

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.elvitra.maitang.module.login.LoginActivity
import com.elvitra.maitang.util.UserPrefs
import com.quavivio.changehost.HostConfig
import com.syvara.community.R
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.util.concurrent.TimeUnit

object TestSupport {
    /** Starts stubs/server and points the app at it as the host setting does. */
    fun startServer(): StubServer = StubServer.start().also { use(it) }

    /** Points the app at this server as the host setting does. */
    fun use(server: StubServer) {
        HostConfig.save(server.baseUrl(), server.hostUrl())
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

    /** Logs in the seeded account holding this WeChat id, through the login screen's code login. */
    fun login(server: StubServer, wechatAccount: String = "wx-lisi") {
        loginWithCode(server, server.rows("users").single { it["wechatOpenid"]?.asString == wechatAccount }["phone"].asString)
    }

    /**
     * The login screen (opened by intent, or as the launcher would): types the phone, asks for the
     * SMS code, types the code the server sent, agrees and taps login. The login screen, closed, is
     * destroyed as Android does; the screens it starts are let go.
     */
    fun loginWithCode(server: StubServer, phone: String, intent: Intent? = null) {
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        login.get().apply {
            waitUntil { UserPrefs.publicKey.isNotEmpty() }
            findViewById<EditText>(R.id.edit_login_phone).setText(phone)
            findViewById<View>(R.id.tv_login_send_verification).performClick()
            waitUntil { server.smsCode(phone) != null }
            findViewById<EditText>(R.id.edit_login_verification).setText(server.smsCode(phone))
            findViewById<CheckBox>(R.id.ck_login_agree).isChecked = true
            findViewById<View>(R.id.tv_login_btn).performClick()
        }
        waitUntil { login.get().isFinishing && UserPrefs.isLogin && server.userOfToken(UserPrefs.token) != null }
        login.pause().stop().destroy()
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
    }
}
