/*
 * Sets up a bridge-capable WebView once during construction: zoom off, JavaScript and DOM storage
 * on, file access on but closed to pages loaded from file URLs, no HTTP caching, and geolocation
 * and app cache data kept in private app directories. A CustomClient becomes the WebViewClient.
 * Callers can add their own WebChromeClient, load URLs through a helper that skips empty ones, and
 * ask the client to load a pending URL.
 */
package com.elvitra.maitang.weight

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import com.elvitra.maitang.module.webview.CustomClient
import com.elvitra.maitang.module.webview.WechatRedirectWebClient
import com.hogolife.base.jsbridge.BridgeWebView

@SuppressLint("SetJavaScriptEnabled")
open class MyWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = Resources.getSystem().getIdentifier("webViewStyle", "attr", "android")
) : BridgeWebView(context, attrs, defStyle) {

    /**
     * Created on first use inside initSettings during init, and receives this view.
     */
    private val webClient: CustomClient by lazy {
        CustomClient(this)
    }

    init {
        initSettings()
    }

    //WebView设置
    private fun initSettings() {
        //网页设置
        val webSetting: WebSettings = settings
        //设置支持缩放
        webSetting.setSupportZoom(false)
        //允许文件
        webSetting.allowFileAccess = true
        // File access stays on, but pages loaded from file URLs may not read other files or other
        // origins.
        webSetting.allowFileAccessFromFileURLs = false
        webSetting.allowUniversalAccessFromFileURLs = false
        webSetting.allowContentAccess = true
        //开启数据库
        webSetting.databaseEnabled = true
        webSetting.setAppCacheEnabled(true)
        //开启JavaScript支持
        webSetting.javaScriptEnabled = true
        //设置开启JS能够自动打开一个窗口
        webSetting.javaScriptCanOpenWindowsAutomatically = true
        //开启本地DOM存储
        webSetting.domStorageEnabled = true
        //关闭缩放
        webSetting.displayZoomControls = false
        //支持自动适应大小
        webSetting.useWideViewPort = true
        // 页面加载是适应屏幕
        webSetting.loadWithOverviewMode = true
        //设置布局模式(单列)
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //设置UA
        webSetting.userAgentString = "${webSetting.userAgentString} APP/communityapp"
        //设置缓存模式
        webSetting.cacheMode = WebSettings.LOAD_NO_CACHE
        //允许存储
        webSetting.databaseEnabled = true
        //开启地理POS权限
        webSetting.setGeolocationEnabled(true)
        //设置路径
        val dir: String = context.getDir("database", Context.MODE_PRIVATE).path
        // getDir creates the private directory if it does not exist yet.
        webSetting.setGeolocationDatabasePath(dir)
        // Uses the application context, so the path does not depend on which context built the
        // view.
        val appCaches: String = context.applicationContext.getDir("cache", Context.MODE_PRIVATE)
            .path
        webSetting.setAppCachePath(appCaches)
        //开启https混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Set after all settings are applied.
        setWebViewClient(webClient)
    }

    fun setCustomChromeClient(customChromeClient: WebChromeClient) {
        setWebChromeClient(customChromeClient)
    }

    fun loadUrlIfNotEmpty(url: String?) {
        // Both null and an empty string are skipped, so loadUrl is never called with them.
        if (TextUtils.isEmpty(url)) return
        loadUrl(url)
    }

    /**
     * Does nothing unless the client is also a WechatRedirectWebClient, in which case it asks that
     * client to load its pending URL.
     */
    fun refreshClient() {
        (webClient as? WechatRedirectWebClient)?.loadPendingUrl()
    }

}
