/*
 * Answers H5 with the fee data from FeesCollector.toJson(). The incoming data is ignored, and
 * nothing is sent when no callback is passed.
 */
package com.elvitra.maitang.module.webview.headstyle

import com.syvara.core.utils.LogUtils
import com.hogolife.base.jsbridge.BridgeHandler
import com.hogolife.base.jsbridge.CallBackFunction

/**
 * 向 H5 返回已选费用信息的处理器
 */
internal object BillH5Handler : BridgeHandler {
    override fun handle(data: String?, function: CallBackFunction?) {
        LogUtils.debug("lal-bill-h5")
        if (function != null) {
            function.onCallBack(FeesCollector.toJson())
        }
    }
}
