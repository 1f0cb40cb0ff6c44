/*
 * Checks two share entry points against a test server. ShareActivity, opened with a visitor share
 * key, loads and shows the visit's community, room and time. Its share popup and a web page's
 * gotoShare bridge call both end in the same warning toast, which appears when the sharing app is
 * not installed.
 */
package com.elvitra.maitang.share

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.elvitra.maitang.TestSupport
import com.elvitra.maitang.module.share.ui.ShareActivity
import com.elvitra.maitang.module.webview.MyWebViewActivity
import com.syvara.community.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    /**
     * Each test instance starts its own server, which serves the visit detail.
     */
    private val server = TestSupport.startServer()

    @Test
    fun visitorCodeIsShownAndSharingWithoutWechatSaysSo() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ShareActivity::class.java)
            .putExtra("shareKey", "visit-1").putExtra("shareType", "visitor")
        val activity = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        // Each lookup reads the view's current text, so the wait below sees the text once the load
        // lands.
        val text = { id: Int -> activity.findViewById<TextView>(id)!!.text.toString() }

        // The detail loads asynchronously, so the community name is awaited before the other
        // fields are read.
        TestSupport.waitUntil { text(R.id.tv_share_community) == "西溪花园" }
        assertEquals("1幢1单元502", text(R.id.tv_share_room_num))
        assertEquals("2023-11-15 14:00", text(R.id.tv_share_time))

        activity.findViewById<TextView>(R.id.btn_share)!!.performClick()
        // Clicks the popup's second share option, which is the one that needs the missing app.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<TextView>(R.id.tv_share_2).performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "您的设备没有安装微信，无法完成分享" }
    }

    @Test
    fun pageShareWithoutWechatSaysSo() {
        val page = Robolectric.buildActivity(MyWebViewActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity::class.java).putExtra("url", "https://example.com/p")).setup().get()
        val web = page.findViewById<WebView>(R.id.my_web_view)
        val call = JSONObject().put("handlerName", "gotoShare")
            .put("data", """{"title":"活动","description":"","url":"https://example.com/p","type":0,"coverUrl":""}""")
        // The call is URL-encoded into the bridge's queue URL and fed to the WebViewClient, as the
        // page's script would send it.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/" + URLEncoder.encode(JSONArray().put(call).toString(), "UTF-8"))
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "您的设备没有安装微信，无法完成分享" }
    }
}
