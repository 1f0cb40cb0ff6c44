/*
 * Receives H5's reply to the getTaskModuleInfo call made by pushChallengeState and only logs it.
 */
package com.elvitra.maitang.module.webview.headstyle

import com.syvara.core.utils.LogUtils
import com.hogolife.base.jsbridge.CallBackFunction

/**
 * Challenge State 推送回调
 */
internal object WebStateRefreshCallback : CallBackFunction {
    override fun onCallBack(data: String?) {
        LogUtils.debug("lal-web中间状态刷新$data")
    }
}
