/*
 * On each call, posts an EventTag with an empty tag and code 1420 to the default RxBus. The data
 * is ignored, and the JS callback is never answered.
 */
package com.elvitra.maitang.module.webview.headstyle

import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.hogolife.base.jsbridge.BridgeHandler
import com.hogolife.base.jsbridge.CallBackFunction

/**
 * 任务首页的处理器，发送 1420 事件
 */
internal object HomeRefreshHandler : BridgeHandler {
    override fun handle(data: String?, function: CallBackFunction) {
        RxBus.getDefault().post(EventTag("", 1420))
    }
}
