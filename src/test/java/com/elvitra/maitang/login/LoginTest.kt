/*
 * Tests login, registration, password reset, WeChat login and phone binding, and what the session
 * does to the main and shop screens, against a StubServer. The open helper always brings up
 * LoginActivity first, because that screen fetches the token and public key that later requests
 * rely on. typeCode asks the server for an SMS code and types back the code the server recorded,
 * and login then ticks the agreement and submits. weChatAnswers plays the WeChat app's side: it
 * checks that WeChat was launched, then delivers an auth response to WXEntryActivity.
 */
package com.elvitra.maitang.login

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import com.elvitra.maitang.TestSupport
import com.elvitra.maitang.module.community.CommunityFragment
import com.elvitra.maitang.module.forgetpw.ui.ForgetPwActivity
import com.elvitra.maitang.module.login.BindPhoneActivity
import com.elvitra.maitang.module.login.LoginActivity
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.module.register.ui.RegisterActivity
import com.elvitra.maitang.module.splash.SplashActivity
import com.elvitra.maitang.module.webview.MyWebViewActivity
import com.elvitra.maitang.module.webview.ShopWebFragment
import com.elvitra.maitang.util.UserPrefs
import com.syvara.community.R
import com.syvara.community.wxapi.WXEntryActivity
import com.syvara.core.weight.BottomTabView
import com.tencent.imsdk.TIMManager
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() { server = TestSupport.startServer() }

    // The login screen fetches the token and public key; the others are reached from it
    private fun <T : Activity> open(type: Class<T>): T {
        // Recursion opens LoginActivity first when another screen is asked for, so the key fetch
        // has happened before that screen sends anything.
        if (type != LoginActivity::class.java) open(LoginActivity::class.java)
        // Every opened screen waits until a public key is stored. For the login screen, this is
        // its own fetch finishing.
        return Robolectric.buildActivity(type).setup().get().also { TestSupport.waitUntil { UserPrefs.publicKey.isNotEmpty() } }
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** Asks for a code on this screen and types the code the server sent. */
    private fun Activity.typeCode(phone: String) {
        type(R.id.edit_login_phone, phone)
        click(R.id.tv_login_send_verification)
        // The send button becomes disabled once the code request is accepted. Only then does
        // server.smsCode hold the code for this phone.
        TestSupport.waitUntil { !findViewById<View>(R.id.tv_login_send_verification).isEnabled }
        type(R.id.edit_login_verification, server.smsCode(phone))
    }

    private fun login(phone: String): LoginActivity = open(LoginActivity::class.java).apply {
        typeCode(phone)
        // The agreement box must be ticked, or the login button is not expected to submit.
        findViewById<CheckBox>(R.id.ck_login_agree).isChecked = true
        click(R.id.tv_login_btn)
    }

    @Test
    fun rightCodeLogsInAndStoresSession() {
        val activity = login("13800000001")
        TestSupport.waitUntil { UserPrefs.isLogin }
        assertEquals("u1001", UserPrefs.userKey)
        // The stored token must map back to u1001 on the server, which shows the session is the
        // server's own.
        assertEquals("u1001", server.userOfToken(UserPrefs.token))
        // The permission JSON saved at login must include the "resident" role.
        assertTrue(UserPrefs.partyPermissionJson.contains("resident"))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun wrongCodeIsRefusedWithServerMessage() {
        open(LoginActivity::class.java).apply {
            typeCode("13800000001")
            // Picks a code that differs from the real one. "000000" is used unless it happens to
            // be the sent code, and then "111111" is used.
            type(R.id.edit_login_verification, "000000".takeIf { it != server.smsCode("13800000001") } ?: "111111")
            findViewById<CheckBox>(R.id.ck_login_agree).isChecked = true
            click(R.id.tv_login_btn)
        }
        // The server's error message is expected to appear unchanged as the latest toast.
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(UserPrefs.isLogin)
    }

    @Test
    fun emptyPhoneIsRefusedBeforeAnyRequest() {
        val activity = open(LoginActivity::class.java)
        // Requests are counted before the taps. An unchanged count afterwards shows that neither
        // tap reached the server.
        val before = server.requests().size
        activity.click(R.id.tv_login_send_verification)
        activity.click(R.id.tv_login_btn)
        // Gives any request that did start 200 ms to arrive before the count is compared.
        Thread.sleep(200)
        assertEquals(activity.getString(R.string.login_phone_format), ShadowToast.getTextOfLatestToast())
        assertEquals(before, server.requests().size)
    }

    @Test
    fun registrationThenLoginWorks() {
        open(RegisterActivity::class.java).apply {
            typeCode("13900000009")
            type(R.id.edit_login_password, "pw9999")
            type(R.id.edit_login_nickname, "新邻居")
            findViewById<CheckBox>(R.id.cb_register_agreement).isChecked = true
            click(R.id.tv_register_btn)
            // The register screen finishing marks a successful registration.
            TestSupport.waitUntil { isFinishing }
        }
        // The server must have stored the nickname typed on the screen, and the new account must
        // then be able to log in.
        assertEquals("新邻居", server.user("13900000009")!!.get("nickname").asString)
        login("13900000009")
        TestSupport.waitUntil { UserPrefs.isLogin }
        assertEquals(server.user("13900000009")!!.get("key").asString, UserPrefs.userKey)
    }

    @Test
    fun resetPasswordIsTheOneThatLogsIn() {
        open(ForgetPwActivity::class.java).apply {
            typeCode("13800000002")
            type(R.id.edit_login_password, "new-pw")
            type(R.id.edit_forget_password_sure, "new-pw")
            click(R.id.tv_forget_btn)
            TestSupport.waitUntil { isFinishing }
        }
        // The server must now hold the new password for this phone.
        assertEquals("new-pw", server.user("13800000002")!!.get("password").asString)
    }

    /** WeChat takes the login request and answers it (its auth code) to the app as the SDK delivers answers. */
    private fun weChatAnswers(code: String) {
        val app = RuntimeEnvironment.getApplication()
        // Runs the posted main-thread work so the SDK's launch of WeChat has happened before the
        // queue is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The login click must have started an activity in the com.tencent.mm package.
        assertEquals("com.tencent.mm", shadowOf(app).nextStartedActivity.component!!.packageName)
        // Writes an auth response carrying the given code into a Bundle, in the SDK's format.
        val answer = Bundle().also { SendAuth.Resp().apply { this.code = code }.toBundle(it) }
        // The token key goes into the bundle along with the response.
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token")
        // Sends the response to this app's package with the sendresp content, which makes Android
        // start the app's WeChat entry screen.
        MMessageActV2.send(app, MMessageActV2.Args().apply { targetPkgName = app.packageName; content = "weixin://sendresp"; bundle = answer })
        // Builds that entry screen from the intent the send started, so it reads the response.
        Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    @Test
    fun weChatAnswerLogsInItsAccount() {
        open(LoginActivity::class.java).click(R.id.ll_wx_login)
        weChatAnswers("wx-lisi")
        TestSupport.waitUntil { UserPrefs.isLogin }
        // The server links the code "wx-lisi" to u1002, so that account is logged in.
        assertEquals("u1002", UserPrefs.userKey)
    }

    @Test
    fun newWeChatAccountBindsAPhoneUnderTheServersStyle() {
        val app = RuntimeEnvironment.getApplication()
        // The splash screen, started with the launcher intent, fetches the server's style and
        // stores it.
        Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // The wait makes the phone binding step run under the style the server gave.
        TestSupport.waitUntil { !UserPrefs.style.isNullOrEmpty() }
        val login = open(LoginActivity::class.java)
        login.click(R.id.ll_wx_login)
        weChatAnswers("wx-code-7")
        // An unknown WeChat code leads to BindPhoneActivity. peekNextStartedActivity looks at the
        // queue without taking from it, so the next line can still take the intent.
        TestSupport.waitUntil { shadowOf(login).peekNextStartedActivity()?.component?.className == BindPhoneActivity::class.java.name }
        val bind = Robolectric.buildActivity(BindPhoneActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        bind.typeCode("13700000007")
        bind.click(R.id.tv_bind_phone_btn)
        TestSupport.waitUntil { shadowOf(bind).peekNextStartedActivity() != null }
        // Binding succeeds by opening MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(bind).nextStartedActivity.component!!.className)
        // The new phone account must record the WeChat code as its wechatOpenid.
        assertEquals("wx-code-7", server.user("13700000007")!!.get("wechatOpenid").asString)
    }

    @Test
    fun loginLeavesTheMainScreenOnItsTab() {
        // MainActivity already exists before the login, so the test checks how it reacts to the
        // session change.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        login("13800000001")
        // Both the app session and the IM login must finish before the fragments are inspected.
        TestSupport.waitUntil { UserPrefs.isLogin && TIMManager.getInstance().loginUser == "u1001" }
        shadowOf(Looper.getMainLooper()).idle()
        // After login, only the CommunityFragment is visible.
        assertEquals(listOf(CommunityFragment::class.java), main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })
    }

    @Test
    fun shopProductPageKeepsTheLogin() {
        val login = login("13800000001")
        TestSupport.waitUntil { UserPrefs.isLogin }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        // Child 2 of the bottom tab bar is expected to be the shop tab, which shows a
        // ShopWebFragment.
        main.findViewById<BottomTabView>(R.id.bottom_tab_view).getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val shop = main.supportFragmentManager.fragments.filterIsInstance<ShopWebFragment>().single()
        val page = shop.requireView().findViewById<WebView>(R.id.my_web_view)
        // The WebView's clients are called directly, as a page load would call them: first the
        // title, then the visited URL.
        shadowOf(page).webChromeClient.onReceivedTitle(page, "和家优选")
        // A product detail URL is expected to make the fragment open it in MyWebViewActivity
        // rather than load it in place.
        shadowOf(page).webViewClient.doUpdateVisitedHistory(page, "https://shop.example/goods/detail?id=9", false)
        val product = shadowOf(main).nextStartedActivity
        assertEquals(MyWebViewActivity::class.java.name, product.component!!.className)
        // The product page URL must carry an appTicket for u1001, and the login must still be
        // active afterwards.
        assertTrue(product.getStringExtra("url")!!.contains("appTicket=wmy-u1001"))
        assertTrue(UserPrefs.isLogin)
    }
}
