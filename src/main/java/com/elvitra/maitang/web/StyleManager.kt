package com.elvitra.maitang.web

import com.elvitra.maitang.base.BaseRepository
import com.elvitra.maitang.data.bean.StyleResultBean
import com.elvitra.maitang.util.UserPrefs
import com.syvara.core.app.net.base.NetConfig
import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.LogUtils
import io.reactivex.schedulers.Schedulers

/**
 * Keeps the H5 host's style file on the device: the next start applies it without waiting for
 * the network.
 */
class StyleManager private constructor() : BaseRepository() {

    /** The H5 host that NetConfig holds at request time (the host setting changes it). */
    override val serviceUrlNow: String
        get() = NetConfig.hostUrl + "/"

    /**
     * Replaces the stored style only while it is the file fetched here, so a style the user chose
     * in the web pages stays.
     */
    fun download() {
        addDisposable(service.getSmallCssJson().subscribeOn(Schedulers.io()).subscribe({
            if (UserPrefs.styleName == SMALL_STYLE) {
                UserPrefs.style = JsonUtils.parseBeanToString(StyleResultBean(SMALL_STYLE, it))
            }
        }, { LogUtils.debug("lal->下载离线样式失败 $it") }))
    }

    companion object {
        private const val SMALL_STYLE = "smallCssJson"
        private val instance = StyleManager()

        @JvmStatic
        fun getInstance(): StyleManager = instance
    }
}
