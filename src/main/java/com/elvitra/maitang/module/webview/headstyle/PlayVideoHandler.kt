/*
 * Parses an H5 video request and opens playback of its videoUrl through AppNavigator, switching
 * WebViewState to look mode first. The JS callback is never answered.
 */
package com.elvitra.maitang.module.webview.headstyle

import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.LogUtils
import com.elvitra.maitang.data.bean.WebJsParams
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.NullSafeDefaults
import com.hogolife.base.jsbridge.BridgeHandler
import com.hogolife.base.jsbridge.CallBackFunction

/**
 * 播放视频的处理器
 */
internal object PlayVideoHandler : BridgeHandler {
    override fun handle(data: String?, function: CallBackFunction) {
        try {
            // A payload that parses to null returns before the mode changes. A missing videoUrl is
            // still played as an empty string, and parse exceptions are only logged.
            val video = JsonUtils.fromJson(NullSafeDefaults.orEmpty(data), WebJsParams.LookVideo::class.java) ?: return
            WebViewState.setModeLook()
            AppNavigator.playVideo(NullSafeDefaults.orEmpty(video.videoUrl))
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.debug("lal->查看视频，转换失败" + e.message)
        }
    }
}
