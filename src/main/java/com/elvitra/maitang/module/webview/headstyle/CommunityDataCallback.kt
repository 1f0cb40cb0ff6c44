/*
 * Receives H5's reply to the community data sent by WebViewJsBridge.pushCommunityData and only
 * logs it, with null logged as an empty string.
 */
package com.elvitra.maitang.module.webview.headstyle

import com.syvara.core.utils.LogUtils
import com.elvitra.maitang.util.NullSafeDefaults
import com.hogolife.base.jsbridge.CallBackFunction

/**
 * 推送小区数据的响应回调
 */
internal object CommunityDataCallback : CallBackFunction {
    override fun onCallBack(data: String?) {
        LogUtils.info("lal-change-community_data" + NullSafeDefaults.orEmpty(data))
    }
}
