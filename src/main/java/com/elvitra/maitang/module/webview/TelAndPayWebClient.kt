/*
 * A WebView client that, for each navigation, logs the URL, calls a registered BackListener when
 * the URL contains "gotoBack=1", sends tel: links to the dialer and payment-scheme links to the
 * browser, and otherwise defers to the bridge client. All three entry points apply these steps in
 * the same order.
 */
package com.elvitra.maitang.module.webview

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.syvara.core.config.LibraryConfig
import com.syvara.core.utils.LogUtils
import com.elvitra.maitang.util.AppNavigator
import com.hogolife.base.jsbridge.BridgeWebView
import com.hogolife.base.jsbridge.BridgeWebViewClient

open class TelAndPayWebClient(webView: BridgeWebView) : BridgeWebViewClient(webView) {
    interface BackListener { fun onBack() }
    private val telPrefix = "tel:"

    private var backListener: BackListener? = null
    fun setBackListener(backListener: BackListener) { this.backListener = backListener }

    /**
     * Any SSL error cancels the load, so such pages are never shown.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        handler?.cancel()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        logUrlAndCheckBack(url)
        // Checked before payment links, so any URL starting with "tel:" is dialed. The
        // number is everything after the first colon, e.g. "tel:10086" gives "10086".
        if (url?.let { isTelUrl(it) } == true) { dialPhone(url.substring(url.indexOf(":") + 1)); return true }
        // The bridge client is asked only when handlePayUrl returns false.
        return handlePayUrl(url) || super.shouldOverrideUrlLoading(view, url)
    }

    override fun overrideUrlLoading(url: String?): Boolean {
        logUrlAndCheckBack(url)
        if (url?.let { isTelUrl(it) } == true) { dialPhone(url.substring(url.indexOf(":") + 1)); return true }
        return handlePayUrl(url) || super.overrideUrlLoading(url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request turns into the string "null" through Kotlin's nullable toString, which
        // matches no prefix and falls through to super.
        val url = request?.url.toString()
        logUrlAndCheckBack(url)
        if (isTelUrl(url)) { dialPhone(url.substring(url.indexOf(":") + 1)); return true }
        return handlePayUrl(url) || super.shouldOverrideUrlLoading(view, request)
    }

    /**
     * A null URL is treated as empty. The back callback runs first, and the URL is still handled
     * normally afterwards.
     */
    private fun logUrlAndCheckBack(url: String?) {
        val u = url.orEmpty()
        LogUtils.logMessage("lal-web_url$u")
        if (u.contains("gotoBack=1")) backListener?.onBack()
    }
    private fun isTelUrl(u: String) = u.startsWith(telPrefix)
    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place a call. NEW_TASK
     * is needed because the start comes from the application context, not an activity.
     */
    private fun dialPhone(number: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        LibraryConfig.getInstance().appContext.applicationContext.startActivity(intent)
    }
    /**
     * A match returns true, so the web view does not load the URL itself.
     */
    private fun handlePayUrl(u: String?): Boolean {
        val url = u.orEmpty()
        if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipay")) {
            AppNavigator.openInBrowser(url); return true
        }
        return false
    }
}
