package com.elvitra.maitang.module.webview.headstyle

import com.syvara.core.utils.LogUtils
import com.hogolife.base.jsbridge.CallBackFunction

/** 右上角按钮点击回调，仅打印日志 */
internal val ToolbarMenuLogger = CallBackFunction { content ->
    LogUtils.info("dev-点击右上角按钮回调$content")
}
