/*
 * Shows one web page in a BridgeWebView built at runtime, loading the URL from the intent's "URL"
 * extra. initData creates and configures the view, adds it to ll_common_web, wires the back and
 * close buttons, then loads the URL. A page's file upload is answered by recording:
 * onShowFileChooser stores the page's callback, startVideoRecord asks for permissions and opens
 * VideoRecordActivity, and onActivityResult returns the file Uri. The WebView follows the
 * activity's resume, pause and destroy.
 */
package com.elvitra.maitang.module.webview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.syvara.community.R
import com.syvara.core.app.base.BaseActivity
import com.syvara.core.utils.StatusBarUtils
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.module.webview.headstyle.WebViewJsBridge
import com.hogolife.base.jsbridge.BridgeWebView
import com.hogolife.base.mediarecord.VideoRecordActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_common_web.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import java.io.File

class WebViewActivity : BaseActivity() {
    private var webView: BridgeWebView? = null
    private val jsBridge = WebViewJsBridge()
    /**
     * Pending answer to the page's file chooser; each path that answers it passes a value or null
     * and then clears it, so the page gets one reply per request.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Read from the "hasMain" extra, default true; when false, leaving starts MainActivity before
     * this screen finishes.
     */
    private var hasMain = true
    override fun getLayoutId(): Int {
        return R.layout.activity_common_web
    }

    override fun initData(savedInstanceState: Bundle?) {
        //状态栏
        StatusBarUtils.setColor(
            this, ContextCompat.getColor(
                appContext,
                R.color.white
            ), 0
        )
        //初始化webView
        initWebView()
        // initWebView must run before loadUrl, since webView stays null until then and every call
        // on it would be skipped.
        initListener()
        val url = intent.getStringExtra("URL")
        hasMain = intent.getBooleanExtra("hasMain", true)
        loadUrl(url)
    }

    private fun initListener() {
        //退出
        iv_back.onClick {
            onBackPressed()
        }
        //返回
        iv_close.onClick {
            navigateBackToMain()
        }
    }

    private fun navigateBackToMain() {
        // Example: opened with hasMain=false, the close button or a back press with no history
        // starts MainActivity, then finishes.
        if (!hasMain) {
            startActivity<MainActivity>()
        }

        finish()
    }

    private fun loadUrl(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        // Loads an empty page and wipes history and cache first, so back navigation cannot return
        // to earlier content and the new URL is fetched fresh.
        webView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        webView?.clearHistory()
        webView?.clearCache(true)
        webView?.loadUrl(url)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the stored intent is replaced; the URL is read in initData, so nothing here loads a
        // new page.
        setIntent(intent)
    }

    //初始化webView
    private fun initWebView() {
        val linearParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        webView = BridgeWebView(appContext)
        val webSettings = webView?.settings

        webSettings?.let {
            it.javaScriptEnabled = true
            it.javaScriptCanOpenWindowsAutomatically = true
            // 设置是否开启 DOM storage API 功能
            it.domStorageEnabled = true

            // 设置是否显示缩放控件
            it.displayZoomControls = false
            it.useWideViewPort = true
            // 添加自定义UA 加在UA最后，防止混淆
            it.userAgentString = it.userAgentString + " APP/communityapp"

            // 设置是否使用UseWideViewport和LoadWithOverviewMode支持viewport属性
            it.loadWithOverviewMode = true

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 设置 WebView 是否允许进行混合内容
                it.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }


        val webClient = TelAndPayWebClient(webView!!)
        webClient.setBackListener(object : TelAndPayWebClient.BackListener {
            override fun onBack() {
                finish()
            }

        })
        webView?.webViewClient = webClient
        webView?.webChromeClient = ChromeClient()
        jsBridge.registerHandlers(webView!!)
        webView?.layoutParams = linearParams
        // Inserted at child index 1, after the first child already in ll_common_web.
        ll_common_web.addView(webView, 1)
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
        webView?.resumeTimers()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
        webView?.pauseTimers()
    }

    override fun onDestroy() {
        releaseWebView()

        super.onDestroy()
        // After the WebView is released and the activity torn down, the whole app process is
        // ended.
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    private fun releaseWebView() {
        jsBridge.release()
        // Blanks the page and clears history and cache, detaches it from its parent, then destroys
        // it; the field is nulled so the null-safe calls elsewhere do nothing afterwards.
        if (webView != null) {
            webView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView?.clearHistory()
            webView?.clearCache(true)
            val parent = webView?.parent as ViewGroup
            parent.removeView(webView)
            webView?.destroy()
        }
        webView = null
    }

    @SuppressLint("CheckResult")
    private fun startVideoRecord(resultCode: Int) {
        val rxPermissions = RxPermissions(this@WebViewActivity)
        // RxPermissions emits one Boolean, true only if all three permissions are granted.
        rxPermissions
            .request(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .subscribe { permission: Boolean ->
                if (permission) {
                    val intent_pic = Intent(this, VideoRecordActivity::class.java)
                    // The parameter is used as the request code, so onActivityResult sees 1662
                    // here.
                    startActivityForResult(intent_pic, resultCode)
                } else {
                    // On denial the page gets null, so its chooser request ends instead of
                    // waiting.
                    filePathCallback?.onReceiveValue(null)
                    filePathCallback = null
                }
            }
    }

    override fun onBackPressed() {
        if (webView != null && webView?.canGoBack() == true) {
            webView?.goBack()
        } else
            navigateBackToMain()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with data can deliver a file; anything else answers the page with
        // null.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                1662 -> {
                    //录制结果
                    val uri = (data.getStringExtra("imgExtra") ?: data.getStringExtra("videoExtra"))?.let { Uri.fromFile(File(it)) }
                    if (filePathCallback != null) {
                        uri?.apply {
                            val results = arrayOf(uri)
                            filePathCallback?.onReceiveValue(results)
                        } ?: filePathCallback?.onReceiveValue(null)

                    }

                }
                else -> {
                    filePathCallback?.onReceiveValue(null)
                }
            }
            // Cleared on every result so a later chooser starts fresh.
            filePathCallback = null
        } else {
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
    }


    inner class ChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            toolbar_title.text = title
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {

            // At 100 the bar hides; below that it shows the current percentage.
            if (newProgress == 100) {
                progress_bar_common_web.visibility = View.GONE
            } else {
                progress_bar_common_web.visibility = View.VISIBLE
                progress_bar_common_web.progress = newProgress
            }
        }

        /**
         * Returning true tells WebView this client will invoke the callback; fileChooserParams is
         * ignored, so every chooser opens the recorder.
         */
        override fun onShowFileChooser(
            webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            this@WebViewActivity.filePathCallback = filePathCallback
            startVideoRecord(1662)

            return true
        }

        @SuppressLint("CheckResult")
        override fun onGeolocationPermissionsShowPrompt(
            origin: String?,
            callback: GeolocationPermissions.Callback?
        ) {
            // The page's geolocation request is granted only if both location permissions are; the
            // false third argument means the decision is not remembered.
            RxPermissions(this@WebViewActivity).request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
                .subscribe(Consumer { permission: Boolean -> callback?.invoke(origin, permission, false) })
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }
    }
}
