/*
 * Opens each web container (WebViewActivity, MyOrderActivity, and MyWebViewActivity as a WMY page)
 * and checks the URL its WebView loaded first. It also checks that the container's bridge replies
 * to a getUserInfo message. webViews() finds the WebView by walking the view tree, so the tests do
 * not depend on each layout's ids. Two further tests follow the geolocation prompt through a
 * runtime-permission result, and follow a navigateTo message back to MainActivity's shop tab.
 * Screens built here are registered with started() and destroyed newest first after each test.
 */
package com.elvitra.maitang.web

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.WebView
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.module.my.ui.MyOrderActivity
import com.elvitra.maitang.module.webview.MyWebViewActivity
import com.elvitra.maitang.module.webview.ShopWebFragment
import com.elvitra.maitang.module.webview.WebViewActivity
import com.elvitra.maitang.util.ApiUrls
import com.tbruyelle.rxpermissions2.RxPermissions
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import android.app.Activity
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/** Each web container opens from its start and its bridge answers the page. */
@RunWith(RobolectricTestRunner::class)
class WebContainersTest {

    // The app's ActivityStack is static: screens are destroyed after each test so none stays listed.
    private val controllers = mutableListOf<ActivityController<*>>()

    /**
     * Records the controller for destroy() and returns it unchanged, so calls can chain on it.
     */
    private fun <T : Activity> started(controller: ActivityController<T>) = controller.also { controllers += it }

    @After
    fun destroy() = controllers.reversed().forEach { it.destroy() }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Walks the view tree depth first. A decor view holding a FrameLayout that holds one WebView
     * gives a one-element list. Callers use single(), which fails if a container holds none or
     * two.
     */
    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The page asks for user info; true when the native side answered it. */
    private fun answers(webView: WebView): Boolean {
        // Uses its own callbackId, cb_9. A match on it cannot come from any earlier bridge message
        // with another id.
        val message = JSONObject().put("handlerName", "getUserInfo").put("data", "").put("callbackId", "cb_9")
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView,
            "yy://__QUEUE_MESSAGE__/" + URLEncoder.encode(JSONArray().put(message).toString(), "UTF-8"))
        shadowOf(Looper.getMainLooper()).idle()
        // The reply is not parsed. A last loaded URL containing the responseId cb_9 counts as
        // answered, and a view with no load gives an empty string, so false.
        return shadowOf(webView).lastLoadedUrl.orEmpty().contains("\"responseId\":\"cb_9\"")
    }

    @Test
    fun webViewActivityLoadsItsUrl() {
        // WebViewActivity takes its address from the upper-case "URL" extra.
        val intent = Intent(app, WebViewActivity::class.java).putExtra("URL", "https://example.com/a")
        val activity = started(Robolectric.buildActivity(WebViewActivity::class.java, intent).setup()).get()
        val webView = webViews(activity.window.decorView).single()
        assertEquals("https://example.com/a", shadowOf(webView).lastLoadedUrl)
        assertTrue(answers(webView))
    }

    @Test
    fun pageLocationWaitsForTheUsersAnswer() {
        val intent = Intent(app, WebViewActivity::class.java).putExtra("URL", "https://example.com/a")
        val activity = started(Robolectric.buildActivity(WebViewActivity::class.java, intent).setup()).get()
        val answers = mutableListOf<Boolean>()
        // The callback only records whether the page was allowed location.
        shadowOf(webViews(activity.window.decorView).single()).webChromeClient!!
            .onGeolocationPermissionsShowPrompt("https://example.com", GeolocationPermissions.Callback { _, allow, _ -> answers += allow })
        // Nothing is recorded right after the prompt. The page is not answered until the
        // permission request comes back.
        assertEquals(emptyList<Boolean>(), answers)
        // the user refuses the location permission
        activity.fragmentManager.fragments.filterIsInstance<RxPermissions.PermissionsFragment>().single()
            .onRequestPermissionsResult(42, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        // Refusing both permissions answers the page once, with false.
        assertEquals(listOf(false), answers)
    }

    @Test
    fun orderPagesLoadTheirUrls() {
        // The extra is a path, not a full address.
        val intent = Intent(app, MyOrderActivity::class.java).putExtra("URL", "/order/list")
        val activity = started(Robolectric.buildActivity(MyOrderActivity::class.java, intent).setup()).get()
        // Lets the screen attach its fragments and build their views before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        // The order page is found in the view of the second entry of the activity's fragments
        // list.
        val page = webViews(activity.fragments[1].requireView()).single()
        assertEquals(ApiUrls.getBaseUrl() + "/order/list", shadowOf(page).lastLoadedUrl)
        assertTrue(answers(page))
    }

    @Test
    fun wmyPageOpensWithItsWechatClient() {
        // The isWMY flag opens the page in its WMY form, whose close button shows.
        val intent = Intent(app, MyWebViewActivity::class.java).putExtra("url", "https://shop.example/x").putExtra("isWMY", true)
        val activity = started(Robolectric.buildActivity(MyWebViewActivity::class.java, intent).setup()).get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(com.elvitra.maitang.R.id.iv_web_close).visibility)
        assertTrue(answers(webViews(activity.window.decorView).single()))
    }

    @Test
    fun toMainTabSelectsTheShopTabOfTheCoveredMainScreen() {
        // Built first, so MainActivity lies under the page, as it would when a page is opened from
        // the main screen.
        val mainScreen = started(Robolectric.buildActivity(MainActivity::class.java).setup())
        val main = mainScreen.get()
        val page = started(Robolectric.buildActivity(MyWebViewActivity::class.java,
            Intent(app, MyWebViewActivity::class.java).putExtra("url", "https://example.com/p")).setup()).get()
        // the page covers the main screen: Android pauses, stops and saves it
        mainScreen.pause().stop().saveInstanceState(Bundle())
        val webView = webViews(page.window.decorView).single()
        // A navigateTo to toMainTab with type service is the message under test.
        val message = JSONObject().put("handlerName", "navigateTo")
            .put("data", """{"path":"toMainTab","type":"service","remarkData":{}}""").put("callbackId", "cb_1")
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView,
            "yy://__QUEUE_MESSAGE__/" + URLEncoder.encode(JSONArray().put(message).toString(), "UTF-8"))
        shadowOf(Looper.getMainLooper()).idle()
        // The page finishes itself to uncover the main screen.
        assertTrue(page.isFinishing)
        // The main screen comes back to the front as it would once the page is gone. The check on
        // the shop tab runs only after that.
        mainScreen.restart().resume()
        assertTrue(main.supportFragmentManager.fragments.filterIsInstance<ShopWebFragment>().single().isVisible)
    }
}
