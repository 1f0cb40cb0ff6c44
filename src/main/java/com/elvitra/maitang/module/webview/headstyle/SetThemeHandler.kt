/*
 * Applies a theme sent by H5. The payload is parsed into StyleResultBean and its jsonData is
 * handed to StyleApplier. The raw payload string and jsonName are then saved in UserPrefs, and an
 * EventTag with code 1427 is posted.
 */
package com.elvitra.maitang.module.webview.headstyle

import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.LogUtils
import com.elvitra.maitang.data.bean.StyleResultBean
import com.elvitra.maitang.style.StyleApplier
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.util.UserPrefs
import com.hogolife.base.jsbridge.BridgeHandler
import com.hogolife.base.jsbridge.CallBackFunction

/**
 * 设置主题颜色
 */
internal object SetThemeHandler : BridgeHandler {
    override fun handle(data: String?, funcation: CallBackFunction) {
        LogUtils.debug("lal->切换主题${data.orEmpty()}")
        try {
            val result =
                JsonUtils.fromJson(NullSafeDefaults.orEmpty(data), StyleResultBean::class.java) ?: return
            // The steps run in order, so an exception from setStyle skips saving the prefs and
            // posting the event. The catch only logs.
            StyleApplier.setStyle(result.jsonData)
            UserPrefs.style = data!!
            UserPrefs.styleName = NullSafeDefaults.orEmpty(result.jsonName)
            RxBus.getDefault().post(EventTag("", 1427))
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.debug("lal->获取字体转换失败")
        }
    }
}
