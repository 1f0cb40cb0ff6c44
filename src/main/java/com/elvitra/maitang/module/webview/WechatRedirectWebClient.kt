package com.elvitra.maitang.module.webview

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.syvara.core.config.LibraryConfig
import com.syvara.core.app.manager.ActivityStack
import com.syvara.core.utils.LogUtils
import com.elvitra.maitang.global.MyApplication
import com.elvitra.maitang.module.webview.headstyle.UrlParams
import com.elvitra.maitang.util.AppNavigator
import com.hogolife.base.jsbridge.BridgeWebView
import com.hogolife.base.jsbridge.BridgeWebViewClient
import java.net.URLDecoder
import java.net.URLEncoder

open class WechatRedirectWebClient(webView: BridgeWebView) : BridgeWebViewClient(webView) {

    interface GoBackListener { fun onBack() }

    private val telPrefix = "tel:"
    private var canRedirect = true
    private var backListener: GoBackListener? = null
    private val shopUrlPrefix = "wmsdk.n.weimob.com://"

    /**
     * Cleared when an intent is launched and set once loadPendingUrl has run, so a stored URL is
     * loaded at most once per launch.
     */
    private var urlLoaded = false
    private var pendingUrl = ""

    /**
     * Does nothing without a web view or stored URL. After loading, pendingUrl is emptied and
     * urlLoaded set, so repeated calls do nothing until the next launch.
     */
    fun loadPendingUrl() {
        val webView = getWebView()
        if (!urlLoaded && !TextUtils.isEmpty(pendingUrl) && webView != null) {
            webView.loadUrl(pendingUrl)
            webView.reload()
            pendingUrl = ""
            urlLoaded = true
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        handler?.cancel()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Checked before the null test; the safe call makes a null URL skip this branch.
        if (url?.startsWith("hogo://logout") == true) {
            MyApplication.getInstance()?.let { AppNavigator.openMain(it) }
            return true
        }
        if (url.isNullOrEmpty()) return false

        var mUrl = url
        val redirectParamKey = "redirect_url"
        val openWxLeadUrl = "weixin://"

        when {
            // The branches are tested in order. A URL already marked with wmReqModify=1 only steps
            // the web view back one entry and is not loaded.
            mUrl.startsWith("https://wx.tenpay.com/") && mUrl.contains("wmReqModify=1") -> {
                if (view == null) throw NullPointerException()
                if (view.canGoBack()) view.goBack()
                return true
            }

            mUrl.startsWith("https://wx.tenpay.com/") && !mUrl.contains("wmReqModify=1") -> {
                var preUrl = ""
                val arr = mUrl.split("?")
                if (arr.isNotEmpty()) preUrl = arr[0]

                val parsed = UrlParams.parseUrlParams(mUrl, false)!!
                // Without redirect_url, false lets the web view load the URL unchanged.
                val originalRedirectUrl = parsed[redirectParamKey] ?: return false
                try {
                    val encoded = URLEncoder.encode(shopUrlPrefix + originalRedirectUrl, "utf-8")
                    parsed.put(redirectParamKey, encoded)
                    parsed.put("wmReqModify", "1")
                    val newParams = UrlParams.buildQuery(parsed)
                    // If the rebuilt query is empty, mUrl keeps its original value.
                    if (newParams.isNotEmpty()) mUrl = "$preUrl?$newParams"

                    val headers = HashMap<String, String>()
                    headers["Referer"] = URLDecoder.decode(originalRedirectUrl, "utf-8")
                    view?.loadUrl(mUrl, headers)
                    canRedirect = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // True is returned even after an exception, so the original unmarked URL is never
                // loaded.
                return true
            }

            mUrl.startsWith(openWxLeadUrl) -> {
                if (!canRedirect) {
                    view?.goBack()
                    canRedirect = true
                    return true
                }
                urlLoaded = false
                canRedirect = false
                try {
                    // The URI is parsed as an intent. Component and selector are cleared and
                    // BROWSABLE is added, so it resolves only to browsable activities matching its
                    // action and data. A failure is only printed.
                    val intent = Intent.parseUri(mUrl, Intent.URI_INTENT_SCHEME)
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    intent.addCategory("android.intent.category.BROWSABLE")
                    intent.component = null
                    intent.selector = null
                    ActivityStack.getInstance().currentActivity().startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }

            mUrl.startsWith(shopUrlPrefix) -> {
                try {
                    val decodedUrl = URLDecoder.decode(mUrl, "utf-8")
                    mUrl = decodedUrl.substring(shopUrlPrefix.length)
                    pendingUrl = mUrl
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }

            else -> {
                // Only this branch reaches super at the end, with mUrl unchanged.
                logUrlAndCheckBack(mUrl)
                if (isTelUrl(mUrl)) {
                    dialPhone(mUrl.substring(mUrl.indexOf(":") + 1))
                    return true
                }
                if (handlePayUrl(mUrl)) return true
            }
        }

        return super.shouldOverrideUrlLoading(view, mUrl)
    }

    /**
     * Here and in the request overload, none of the payment-host rewriting applies.
     */
    override fun overrideUrlLoading(url: String?): Boolean {
        logUrlAndCheckBack(url)
        if (url?.let { isTelUrl(it) } == true) {
            dialPhone(url.substring(url.indexOf(":") + 1))
            return true
        }
        return handlePayUrl(url) || super.overrideUrlLoading(url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request becomes the string "null", which matches no prefix.
        val url = request?.url.toString()
        logUrlAndCheckBack(url)
        if (isTelUrl(url)) { dialPhone(url.substring(url.indexOf(":") + 1)); return true }
        return handlePayUrl(url) || super.shouldOverrideUrlLoading(view, request)
    }

    private fun logUrlAndCheckBack(url: String?) {
        val u = url.orEmpty()
        LogUtils.logMessage("lal-web_url$u")
        if (u.contains("gotoBack=1")) backListener?.onBack()
    }
    private fun isTelUrl(u: String) = u.startsWith(telPrefix)
    /**
     * Opens the dialer without calling. NEW_TASK is required when starting from the application
     * context.
     */
    private fun dialPhone(number: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        LibraryConfig.getInstance().appContext.applicationContext.startActivity(intent)
    }
    /**
     * Only these two prefixes count; a match returns true so the web view skips the URL.
     */
    private fun handlePayUrl(u: String?): Boolean {
        val url = u.orEmpty()
        if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipay")) {
            AppNavigator.openInBrowser(url); return true
        }
        return false
    }
}
