package com.elvitra.maitang.module.webview.headstyle

import com.elvitra.maitang.util.LocationHelper
import com.hogolife.base.jsbridge.BridgeHandler
import com.hogolife.base.jsbridge.CallBackFunction

/**
 * 原生定位能力 JS Bridge 处理器
 *
 * H5 通过 JS Bridge 调用原生定位，返回当前位置信息。
 */
internal object LocationHandler : BridgeHandler {
    override fun handle(data: String?, funcation: CallBackFunction) {
        LocationHelper.getInstance().requestLocation(LocationCallbackImpl(funcation))
    }
}
