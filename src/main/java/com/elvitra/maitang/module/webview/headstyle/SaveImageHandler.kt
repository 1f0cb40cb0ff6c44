/*
 * Parses an H5 save-image request and passes its imageUrl to SaveImageCallback only when it is a
 * PNG base64 data URI. The JS callback is never answered.
 */
package com.elvitra.maitang.module.webview.headstyle

import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.LogUtils
import com.elvitra.maitang.data.bean.WebJsParams
import com.elvitra.maitang.util.NullSafeDefaults
import com.hogolife.base.jsbridge.BridgeHandler
import com.hogolife.base.jsbridge.CallBackFunction

/**
 * 保存图片到系统相册的处理器
 * @param callback 保存图片回调
 */
internal class SaveImageHandler(
    private val callback: WebViewJsBridge.SaveImageCallback
) : BridgeHandler {
    override fun handle(data: String?, function: CallBackFunction) {
        LogUtils.debug("lal->保存图片到相册,$data")
        try {
            val bean =
                JsonUtils.fromJson(NullSafeDefaults.orEmpty(data), WebJsParams.SaveImage::class.java) ?: return
            val base64Image = NullSafeDefaults.orEmpty(bean.imageUrl)
            // Only strings starting with data:image/png;base64 are forwarded, whole and with the
            // prefix. A value starting data:image/jpeg;base64 or a plain http URL is silently
            // dropped.
            if (base64Image.startsWith("data:image/png;base64")) {
                callback.saveImage(base64Image)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.debug("lal->保存图片转化失败,error:" + e.message)
        }
    }
}
