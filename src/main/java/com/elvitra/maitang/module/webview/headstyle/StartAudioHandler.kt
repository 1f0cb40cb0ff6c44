/*
 * Starts or stops audio playback for H5. It replies "1" at once in every case except a successful
 * play start, where the callback is parked in WebViewState.pendingCallback instead of being
 * answered.
 */
package com.elvitra.maitang.module.webview.headstyle

import android.text.TextUtils
import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.LogUtils
import com.elvitra.maitang.data.bean.WebJsParams
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.util.VoiceManager
import com.hogolife.base.jsbridge.BridgeHandler
import com.hogolife.base.jsbridge.CallBackFunction

/**
 * 播放音频的处理器
 */
internal object StartAudioHandler : BridgeHandler {
    override fun handle(data: String?, funcation: CallBackFunction) {
        try {
            val result = JsonUtils.fromJson(NullSafeDefaults.orEmpty(data), WebJsParams.Audio::class.java)
            // Any type other than "start", including a missing one, stops the player and replies
            // "1". An exception anywhere in the handler also ends with a "1" reply.
            if ("start" == NullSafeDefaults.orEmpty(result.type)) {
                val audioUrl = NullSafeDefaults.orEmpty(result.audioUrl)
                // An empty or missing audioUrl replies "1" immediately and does not touch the
                // player.
                if (TextUtils.isEmpty(audioUrl)) {
                    funcation.onCallBack("1")
                } else {
                    // 保存播放回调
                    WebViewState.pendingCallback = funcation
                    VoiceManager.play(audioUrl)
                }
            } else {
                VoiceManager.stopPlayer()
                funcation.onCallBack("1")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.debug("lal->播放音频转换失败" + e.message)
            funcation.onCallBack("1")
        }
    }
}
