/*
 * Replies to H5 with a one-entry map, headerHeight mapped to the height fixed at construction,
 * serialized by JsonUtils. The request data is ignored.
 */
package com.elvitra.maitang.module.webview.headstyle

import com.syvara.core.utils.JsonUtils
import com.hogolife.base.jsbridge.BridgeHandler
import com.hogolife.base.jsbridge.CallBackFunction

/**
 * 获取头部信息数据处理器
 * 向 H5 返回头部高度
 */
internal class HeaderHeightHandler(private val height: Int) : BridgeHandler {
    override fun handle(data: String?, funcation: CallBackFunction) {
        funcation.onCallBack(JsonUtils.toJson(mutableMapOf("headerHeight" to height)))
    }
}
