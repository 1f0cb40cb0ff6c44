/*
 * Hands H5 the value of MainActivity.pendingUploadJson, then clears it to an empty string. A
 * repeat call with no new value set in between therefore receives an empty string.
 */
package com.elvitra.maitang.module.webview.headstyle

import com.elvitra.maitang.module.main.MainActivity
import com.hogolife.base.jsbridge.BridgeHandler
import com.hogolife.base.jsbridge.CallBackFunction

/**
 * 上传文件：返回 MainActivity 暂存的数据并清空
 */
internal object PendingTabHandler : BridgeHandler {
    override fun handle(data: String?, function: CallBackFunction) {
        function.onCallBack(MainActivity.pendingUploadJson)
        MainActivity.pendingUploadJson = ""
    }
}
