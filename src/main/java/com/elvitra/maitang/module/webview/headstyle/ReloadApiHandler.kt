/*
 * On each call, posts an EventTag with code 1402 and an empty tag to the default RxBus. It ignores
 * the data and never answers H5.
 */
package com.elvitra.maitang.module.webview.headstyle

import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.hogolife.base.jsbridge.BridgeHandler
import com.hogolife.base.jsbridge.CallBackFunction

/**
 * 重载 API 的处理器
 */
internal object ReloadApiHandler : BridgeHandler {
    override fun handle(data: String?, function: CallBackFunction) {
        RxBus.getDefault().post(EventTag("", 1402))
    }
}
