/*
 * Returns a new Tencent IM offline push settings object with pushing turned on, built again on
 * every call.
 */
package com.elvitra.maitang.push.config

import com.syvara.core.config.LibraryConfig
import com.tencent.imsdk.TIMOfflinePushSettings

/**
 * 腾讯云离线推送
 *
 */
object OfflinePushConfig {

    private val mContext by lazy { LibraryConfig.getInstance().context }


    /**
     * 创建离线推送
     */
    fun createOfflinePushSettings(): TIMOfflinePushSettings {
        return TIMOfflinePushSettings().apply {
            // 是否开启离线推送
            setEnabled(true)
        }
    }

}
