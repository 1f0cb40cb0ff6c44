/*
 * Parses an H5 media-picking request and sends it, by its type field, to one ChooseImageListener
 * method. Before parsing, it stores the JS callback in WebViewState and sets choose mode, so this
 * shared state changes even when the payload fails to parse or parses to null. The handler itself
 * never answers the callback.
 */
package com.elvitra.maitang.module.webview.headstyle

import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.LogUtils
import com.elvitra.maitang.data.bean.WebJsParams
import com.elvitra.maitang.util.NullSafeDefaults
import com.hogolife.base.jsbridge.BridgeHandler
import com.hogolife.base.jsbridge.CallBackFunction

/**
 * 选择图片（拍照/相册/图片/视频）的处理器
 *
 * 根据 H5 传入的类型分发到对应的原生能力
 */
internal class ChooseImageHandler(
    private val listener: WebViewJsBridge.ChooseImageListener
) : BridgeHandler {
    override fun handle(data: String?, funcation: CallBackFunction) {
        LogUtils.debug("lal-chooseFile$data")
        WebViewState.callback = funcation
        WebViewState.setModeChoose()
        try {
            val image =
                JsonUtils.fromJson(NullSafeDefaults.orEmpty(data), WebJsParams.ChooseImage::class.java) ?: return
            // The type and albumKey are saved in WebViewState before dispatch, with nulls stored
            // as empty strings.
            WebViewState.mediaType = NullSafeDefaults.orEmpty(image.type)
            WebViewState.key = NullSafeDefaults.orEmpty(image.albumKey)
            // A type not listed here, including an empty one, matches no branch and opens nothing.
            // A missing count is passed as 0, e.g. a photoAlbum request without count calls
            // openPhotoAlbum(0).
            when (NullSafeDefaults.orEmpty(image.type)) {
                "camera" -> listener.openCamera()
                "photoAlbum" -> listener.openPhotoAlbum(NullSafeDefaults.orZero(image.count))
                "image" -> listener.chooseImage(NullSafeDefaults.orZero(image.count))
                "takePicture" -> listener.takePicture()
                "video" -> listener.chooseVideo()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.debug("lal->选择文件转换失败:" + e.message)
        }
    }
}
