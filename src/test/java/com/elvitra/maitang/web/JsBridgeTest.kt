package com.elvitra.maitang.web

import android.content.Intent
import android.os.Looper
import android.view.View
import com.elvitra.maitang.R
import com.elvitra.maitang.TestSupport
import com.elvitra.maitang.im.ui.ChatActivity
import com.elvitra.maitang.module.login.LoginActivity
import com.elvitra.maitang.module.webview.MyWebViewActivity
import com.elvitra.maitang.patrol.ui.PatrolFragment
import com.elvitra.maitang.util.UserPrefs
import com.elvitra.maitang.weight.MyWebView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import android.app.Activity
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.net.URLEncoder

/** The page's part: bridge messages to the view's client; answers read from the last loadUrl. */
@RunWith(RobolectricTestRunner::class)
class JsBridgeTest {

    // The app's ActivityStack is static: screens are destroyed after each test so none stays listed.
    private val controllers = mutableListOf<ActivityController<*>>()

    /**
     * Records the controller for destroy() and returns the same controller, so calls can chain on
     * it.
     */
    private fun <T : Activity> started(controller: ActivityController<T>) = controller.also { controllers += it }

    @After
    fun destroy() = controllers.reversed().forEach { it.destroy() }

    private fun openPage(): ActivityController<MyWebViewActivity> {
        // MyWebViewActivity reads its address from the lower-case "url" extra. WebViewActivity in
        // WebContainersTest uses "URL".
        val intent = Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity::class.java).putExtra("url", "https://example.com/page")
        return started(Robolectric.buildActivity(MyWebViewActivity::class.java, intent).setup())
    }

    private fun open(): MyWebViewActivity = openPage().get()

    /** Sends one call as the page's script does; returns the native answer's responseData. */
    private fun call(activity: MyWebViewActivity, handler: String, data: String): String? {
        val webView = activity.findViewById<MyWebView>(R.id.my_web_view)
        // Every call uses callbackId cb_1, and answer() checks that the reply's responseId matches
        // it.
        val message = JSONObject().put("handlerName", handler).put("data", data).put("callbackId", "cb_1")
        val url = "yy://__QUEUE_MESSAGE__/" + URLEncoder.encode(JSONArray().put(message).toString(), "UTF-8")
        // Calling shouldOverrideUrlLoading directly is the route a page's iframe navigation would
        // take into the client, with no network or page involved.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url)
        // The handler's reply, and the loadUrl that carries it, can be posted to the main looper.
        // Idling runs them before the answer is read.
        shadowOf(Looper.getMainLooper()).idle()
        return answer(webView)
    }

    /** The responseData of the native answer that the view loaded last, if it was one. */
    private fun answer(webView: MyWebView): String? {
        val loaded = shadowOf(webView).lastLoadedUrl ?: return null
        val prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative('"
        // Gives null when the last load is not a bridge reply. That happens when it is still the
        // page's own URL, or when the handler has not answered yet.
        if (!loaded.startsWith(prefix)) return null
        // Undoes the escaping that puts the JSON inside a single-quoted script string. For
        // example, {"n":"it\'s"} becomes {"n":"it's"}, and a doubled backslash becomes one.
        val json = loaded.removePrefix(prefix).removeSuffix("');").replace("\\'", "'").replace("\\\\", "\\")
        val answer = JSONObject(json)
        assertEquals("cb_1", answer.getString("responseId"))
        // optString gives an empty string when responseData is missing, so an answer without data
        // reads as "".
        return answer.optString("responseData")
    }

    private fun nextStarted() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    @Test
    fun containerOpensAndLoadsItsUrl() {
        val webView = open().findViewById<MyWebView>(R.id.my_web_view)
        // The extra is loaded unchanged as the view's first URL.
        assertEquals("https://example.com/page", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun userInfoReturnsTheSession() {
        // Logs in before the page opens, so getUserInfo answers with this session's token.
        TestSupport.login(TestSupport.startServer())
        val info = JSONObject(call(open(), "getUserInfo", "")!!)
        assertEquals(UserPrefs.token, info.getString("token"))
        // The nickname comes from the stub server's user data.
        assertEquals("李四", info.getString("nickname"))
    }

    @Test
    fun unknownHandlerIsAnsweredEmpty() {
        // An unknown handler is still answered with cb_1, but with empty or missing responseData.
        assertEquals("", call(open(), "noSuchHandler", "{}"))
    }

    @Test
    fun navigateToLoginOpensLogin() {
        val activity = open()
        // Discards any screen started while the page opened, so the next read sees only what
        // navigateTo started.
        nextStarted()
        call(activity, "navigateTo", """{"path":"login","remarkData":{}}""")
        assertEquals(LoginActivity::class.java.name, nextStarted())
    }

    @Test
    fun navigateToPersonalChatOpensTheChat() {
        TestSupport.login(TestSupport.startServer())
        val activity = open()
        nextStarted()
        call(activity, "navigateTo", """{"path":"personalChat","remarkData":{"id":"u2","chatName":"邻居"}}""")
        assertEquals(ChatActivity::class.java.name, nextStarted())
    }

    @Test
    fun navigateToTaskDetailOpensTheTask() {
        val activity = open()
        nextStarted()
        // The task key sits at the top level of the data, beside path, not inside remarkData.
        call(activity, "navigateTo", """{"path":"taskDetail","key":"t-7","remarkData":{}}""")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The task opens as a PatrolFragment named in the intent's "fragment" extra. Its key is
        // passed in the "bundle" extra as taskKey.
        assertEquals(PatrolFragment::class.java.name, intent.getStringExtra("fragment"))
        assertEquals("t-7", intent.getBundleExtra("bundle")!!.getString("taskKey"))
    }

    @Test
    fun voicePlayingWhenThePageIsLeftIsAnsweredAsStopped() {
        val voice = "https://example.com/voice.mp3"
        // Registers a 10000 ms track with no preparation delay for this URL, so the shadow
        // MediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), ShadowMediaPlayer.MediaInfo(10000, 0))
        val page = openPage()
        val webView = page.get().findViewById<MyWebView>(R.id.my_web_view)
        val before = shadowOf(webView).lastLoadedUrl
        call(page.get(), "startPlayAudio", """{"type":"start","audioUrl":"$voice"}""")
        // Starting playback sends no reply at once: the last loaded URL is still the page's own.
        assertEquals(before, shadowOf(webView).lastLoadedUrl)
        // The reply to the start call comes only when the page is paused. Its responseData is "1".
        page.pause()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1", answer(webView))
    }

    @Test
    fun headStyleShowsTheToolbar() {
        val activity = open()
        call(activity, "setHeader", """{"style":"dark","tools":{"title":1,"back":1,"search":0}}""")
        // The dark header style shows the il_web_toolbar bar and hides the page's own rl_web_top
        // area.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.il_web_toolbar).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rl_web_top).visibility)
    }
}
