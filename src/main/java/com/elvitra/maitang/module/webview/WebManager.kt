package com.elvitra.maitang.module.webview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.elvitra.maitang.module.webview.headstyle.WebViewState
import com.elvitra.maitang.util.VoiceManager
import com.elvitra.maitang.weight.MyWebView

/**
 * WebView 生命周期协调器。
 */
class WebManager(
    private val webView: MyWebView,
    private val iWeb:WebViewHost
) : LifecycleObserver {

    // Register/type/record logic.
    private val webRegisterManager: WebViewController by lazy {
        WebViewController(iWeb,webView)
    }

    // Callback/action logic.
    private val webCallbackManager: WebActionDispatcher by lazy {
        WebActionDispatcher(webView)
    }

    // Forwards webRegisterManager action types into webCallbackManager.
    private val funType by lazy {
        object : WebActionDispatcher.ActionCallback {
            override fun onAction(type: String) {
                webCallbackManager.setPendingType(type)
            }
        }
    }

    init {
        //初始化register
        webRegisterManager.init()
        //取action
        webRegisterManager.setActionCallback(funType)
    }

    // region 从 webRegisterManager 透出的方法

    /**
     * 获取 录音
     */
    fun isRecording(): Boolean {
        return webRegisterManager.isRecording()
    }

    /**
     * 录音
     */
    fun setRecording(record: Boolean) {
        webRegisterManager.setRecording(record)
    }

    /**
     * 注册 type
     * @param type 注册类型
     */
    fun registerType(type: String) {
        webRegisterManager.setPageType(type)
    }


    // endregion

    // region 从 webCallbackManager 透出的方法

    /**
     * H5 调用
     * @param type 页面回调类型
     */
    fun sendCallback(type: String) {
        webCallbackManager.setPendingType(type)
    }

    // endregion

    private fun startRegister() {
        webRegisterManager.onResume()
    }

     fun goBackOrExit() {
        VoiceManager.stopPlayer()
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            webRegisterManager.backToMain()
        }
    }

    /**
     * 发现错误断网重连后需要注册
     */
    fun registerIfNeeded() {
        if (!iWeb.isShowingError()) return

        startRegister()
    }

    // region 生命周期

    /**
     * 生命周期 onResume()
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun webResume() {

        // app从后台返回时 继续有效循环
        resumeWebView()

        // 快速唤醒时执行回调
        webCallbackManager.runPendingAction()

        // 状态标记存在时直接返回不注册
        if (WebViewState.consumeMode()) return

        // 防止注册时 发现错误断网重连
        if (iWeb.isPageLoading()) return

        registerIfNeeded()
    }

    /**
     * 生命周期 onPause()
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun webPause() {
        // 隐藏时 WebView execute js 停止
        pauseWebView()
    }

    /**
     * 生命周期 onDestroy()
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun webDestroy() {
        VoiceManager.release()

        webRegisterManager.onDestroy()

        //释放 WebView
        destroyWebView()
    }

    // endregion

    /**
     * destroy webView
     */
    private fun destroyWebView() {
        webView.apply {
            removeAllViews()
            clearHistory()
            destroy()
        }
    }

    /**
     * resume webView
     */
    private fun resumeWebView() {
        webView.apply {
            // 如果调用 onPause()，按键无法接收
            onResume()
            // 如果调用 pauseTimers()， WebView 的 Timer 和动画会冻结
            resumeTimers()
        }
    }

    /**
     * pause webView
     */
    private fun pauseWebView() {
        // 如果在播放语音才存起来
        if (VoiceManager.isPlaying()) {
            WebViewState.deliverPendingFlag()
        }
        VoiceManager.pausePlayer()

        webView.apply {
            // 如果调用 onPause()，App返回后 KeyBoard 无法接收事件
            onPause()
            // 如果调用 pauseTimers()，WebView 的 Timer 和动画会冻结
            pauseTimers()
        }
    }

    companion object {
    }

}
