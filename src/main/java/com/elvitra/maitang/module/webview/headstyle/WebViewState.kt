/*
 * Holds the state of one WebView session's JS Bridge exchange: a result callback, a second flag
 * callback, pending content and a one-shot mode. Each deliver method invokes its callback at most
 * once and then drops it, so later calls do nothing until a new callback is assigned.
 */
package com.elvitra.maitang.module.webview.headstyle

import android.text.TextUtils
import com.syvara.core.utils.JsonUtils
import com.hogolife.base.jsbridge.CallBackFunction

/**
 * WebView 会话状态单例，管理与 H5 交互的临时回调和状态。
 */
object WebViewState {

    /** JS Bridge 结果回调 */
    var callback: CallBackFunction? = null

    /** 第二个 JS Bridge 回调，由 deliverPendingFlag 回传 "1" */
    var pendingCallback: CallBackFunction? = null

    /** 待发送给 H5 的内容 */
    var pendingContent: String = ""

    /** 当前媒体类型，默认 "image" */
    var mediaType: String = "image"

    /** 模式：空 / "look" / "choose" */
    private var mode: String = ""

    /** 当前 key */
    var key: String = ""

    // ======================== 回调管理 ========================

    fun deliver(content: String) {
        callback?.onCallBack(content)
        // Cleared after use so the same H5 request is not answered twice.
        callback = null
    }

    fun deliverList(list: List<Map<String, String>>) {
        callback?.onCallBack(JsonUtils.toJson(list))
        callback = null
    }

    fun deliverEmpty() {
        callback?.onCallBack("")
        callback = null
    }

    /** deliverPoster 回传的字符串 */
    private const val POSTER_SIGNAL = "poster"

    fun deliverPoster() {
        callback?.onCallBack(POSTER_SIGNAL)
        callback = null
    }

    fun cancel() {
        callback?.onCallBack("")
        callback = null
    }

    /**
     * Answers only pendingCallback, always with "1", independent of callback.
     */
    fun deliverPendingFlag() {
        pendingCallback?.onCallBack("1")
        pendingCallback = null
    }

    fun deliverPendingContent() {
        // With nothing pending, returns early and leaves callback in place.
        if (TextUtils.isEmpty(pendingContent)) return
        callback?.onCallBack(pendingContent)
        callback = null
        pendingContent = ""
    }

    // ======================== 模式管理 ========================

    private fun consumeLook(): Boolean {
        // Clears the mode on a match, so a second check returns false.
        if (mode == MODE_LOOK) { mode = ""; return true }
        return false
    }

    /**
     * Either setter overwrites the other, so mode holds at most one of look or choose.
     */
    fun setModeLook() { mode = MODE_LOOK }

    fun setModeChoose() { mode = MODE_CHOOSE }

    private fun consumeChoose(): Boolean {
        if (mode == MODE_CHOOSE) { mode = ""; return true }
        return false
    }

    /** 若当前为 look 或 choose 模式，则清空模式并返回 true */
    fun consumeMode(): Boolean = consumeLook() || consumeChoose()

    /**
     * Leaves pendingContent and mediaType untouched.
     */
    fun reset() {
        callback = null
        pendingCallback = null
        key = ""
        mode = ""
    }

    private const val MODE_LOOK = "look"
    private const val MODE_CHOOSE = "choose"
}
