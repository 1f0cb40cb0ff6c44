/*
 * Stores one pending action type and, when runPendingAction is called, triggers the matching
 * WebView reload or WebViewState call for it, then clears it.
 */
package com.elvitra.maitang.module.webview

import com.elvitra.maitang.module.webview.headstyle.WebViewState
import com.elvitra.maitang.weight.MyWebView

/**
 * WebView 待执行动作的调度器
 */
class WebActionDispatcher(private val webView: MyWebView) {

    /**
     * Empty means nothing is pending. setPendingType overwrites any earlier value, so only the
     * latest type runs.
     */
    private var pendingType: String = ""

    fun setPendingType(type: String) {
        pendingType = type
    }

    /**
     * 动作类型回调
     */
    fun interface ActionCallback {
        fun onAction(action: String)
    }

    /**
     * 执行之前挂起的动作，随后清空
     */
    fun runPendingAction() {
        // Any value other than the four constants, including empty, matches no branch and does
        // nothing.
        when (pendingType) {
            TYPE_NEED_RELOAD -> webView.reload()
            TYPE_LOGIN -> WebViewState.deliverEmpty()
            TYPE_SHARE -> WebViewState.deliverPendingContent()
            TYPE_AUTHENTICATION -> WebViewState.cancel()
        }
        // Cleared in every case, so a second call without a new setPendingType does nothing.
        pendingType = ""
    }

    companion object {
        private const val TYPE_NEED_RELOAD = "needReload"
        private const val TYPE_LOGIN = "login"
        private const val TYPE_SHARE = "share"
        private const val TYPE_AUTHENTICATION = "authentication"
    }
}
