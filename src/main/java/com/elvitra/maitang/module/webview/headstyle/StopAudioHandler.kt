/*
 * Stores the JS callback in WebViewState.callback and stops recording through VoiceManager. The
 * callback is not answered here.
 */
package com.elvitra.maitang.module.webview.headstyle

import com.syvara.core.utils.LogUtils
import com.elvitra.maitang.util.VoiceManager
import com.hogolife.base.jsbridge.BridgeHandler
import com.hogolife.base.jsbridge.CallBackFunction

/**
 * 停止录音的处理器
 */
internal object StopAudioHandler : BridgeHandler {
    override fun handle(data: String?, function: CallBackFunction) {
        LogUtils.debug("lal-stop")
        WebViewState.callback = function
        VoiceManager.stopRecording()
    }
}
