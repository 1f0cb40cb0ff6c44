/*
 * Stores the JS callback in WebViewState.callback, then opens the scanner through AppNavigator.
 * This handler never answers the callback itself.
 */
package com.elvitra.maitang.module.webview.headstyle

import com.syvara.core.utils.LogUtils
import com.elvitra.maitang.util.AppNavigator
import com.hogolife.base.jsbridge.BridgeHandler
import com.hogolife.base.jsbridge.CallBackFunction

/**
 * 扫一扫的处理器
 */
internal object ScanCodeHandler : BridgeHandler {
    override fun handle(data: String?, funcation: CallBackFunction) {
        LogUtils.debug("lal-扫描二维码")
        WebViewState.callback = funcation
        AppNavigator.openScanCode()
    }
}
