/*
 * Parses H5 share data into WebJsParams.ShareLink and forwards it to ShareListener.shareData, with
 * an empty callback argument and needBooleanCallback set to true.
 */
package com.elvitra.maitang.module.webview.headstyle

import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.LogUtils
import com.elvitra.maitang.data.bean.WebJsParams
import com.elvitra.maitang.util.NullSafeDefaults
import com.hogolife.base.jsbridge.BridgeHandler
import com.hogolife.base.jsbridge.CallBackFunction

/**
 * 设置分享数据的 JS Bridge 处理器
 * H5 调用此处理器来设置/更新分享内容
 */
internal class SetShareDataHandler(private val listener: WebViewJsBridge.ShareListener) : BridgeHandler {
    override fun handle(data: String?, funcation: CallBackFunction) {
        try {
            LogUtils.debug("lal-data_setShare" + NullSafeDefaults.orEmpty(data))
            val shareLink =
                JsonUtils.fromJson(NullSafeDefaults.orEmpty(data), WebJsParams.ShareLink::class.java) ?: return
            // The callback is stored only after a successful parse. A null result or an exception
            // leaves any earlier WebViewState.callback in place and never calls the listener.
            WebViewState.callback = funcation
            listener.shareData(shareLink, "", true)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.debug("lal->获取分享信息转换失败" + e.message)
        }
    }
}
