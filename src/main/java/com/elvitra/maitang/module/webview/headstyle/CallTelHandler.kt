/*
 * Forwards an H5 phone-call request to the PhoneCallListener, passing the raw data string as the
 * number. A null payload becomes an empty string, and the JS callback is never invoked.
 */
package com.elvitra.maitang.module.webview.headstyle

import com.syvara.core.utils.LogUtils
import com.elvitra.maitang.util.NullSafeDefaults
import com.hogolife.base.jsbridge.BridgeHandler
import com.hogolife.base.jsbridge.CallBackFunction

/**
 * 拨打电话的 JS Bridge 处理器
 * @param listener 拨打电话回调
 */
internal class CallTelHandler(private val listener: WebViewJsBridge.PhoneCallListener) : BridgeHandler {
    override fun handle(data: String?, function: CallBackFunction) {
        LogUtils.debug("lal-data" + NullSafeDefaults.orEmpty(data) + "}")
        listener.onCallTel(NullSafeDefaults.orEmpty(data))
    }
}
