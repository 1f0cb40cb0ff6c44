/*
 * Turns a LocationHelper result into a JS Bridge reply: each delivered location is serialized by
 * JsonUtils and passed to the callback captured at construction.
 */
package com.elvitra.maitang.module.webview.headstyle

import com.syvara.core.utils.JsonUtils
import com.elvitra.maitang.data.bean.WebJsParams
import com.elvitra.maitang.util.LocationHelper
import com.hogolife.base.jsbridge.CallBackFunction

/**
 * 定位结果回调，把位置信息转为 JSON 回传给 H5
 */
internal class LocationCallbackImpl(private val funcation: CallBackFunction) : LocationHelper.LocationCallback {
    override fun onLocation(location: WebJsParams.Location) {
        funcation.onCallBack(JsonUtils.toJson(location))
    }
}
