/*
 * Parses H5's header style request into WebJsParams.WebHeadStyle and hands it to the
 * HeadStyleListener. The JS callback is never answered, and parse exceptions are only logged.
 */
package com.elvitra.maitang.module.webview.headstyle

import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.LogUtils
import com.elvitra.maitang.data.bean.WebJsParams
import com.elvitra.maitang.util.NullSafeDefaults
import com.hogolife.base.jsbridge.BridgeHandler
import com.hogolife.base.jsbridge.CallBackFunction

/**
 * 头部样式处理器
 * 处理 H5 设置头部样式的调用
 */
internal class HeadStyleHandler(private val listener: WebViewJsBridge.HeadStyleListener) : BridgeHandler {
    override fun handle(data: String?, funcation: CallBackFunction) {
        try {
            LogUtils.debug("lal-data-head1" + NullSafeDefaults.orEmpty(data))
            // A null payload is parsed as an empty string. A null result returns without notifying
            // the listener, so H5 gets no sign that nothing happened.
            val headStyle = JsonUtils.fromJson(NullSafeDefaults.orEmpty(data), WebJsParams.WebHeadStyle::class.java)
                ?: return
            listener.onHeadStyle(headStyle)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.debug("lal->获取头部样式转换失败" + e.message)
        }
    }
}
