/*
 * Compresses a video into the app's external cache when FileUtil reports its size as 50 or more,
 * otherwise hands back the original file; the start, progress and result reach the caller through
 * CompressListener.
 */
package com.elvitra.maitang.module.webview.headstyle

import android.annotation.SuppressLint
import android.content.Context
import com.syvara.core.config.LibraryConfig
import com.syvara.core.utils.LogUtils
import com.tencent.qcloud.tim.uikit.utils.FileUtil
import com.vincent.videocompressor.VideoCompress
import java.io.File

/**
 * Suppresses the lint warning about a Context held by this static object.
 */
@SuppressLint("StaticFieldLeak")
object VideoCompressor {

    private val context: Context by lazy { LibraryConfig.getInstance().context }

    fun compressVideo(path: String, listener: CompressListener) {
        val len = FileUtil.getFileOrFilesSize(path, 3)
        // 大于等于 50 时先压缩，否则直接使用原文件
        if (len >= 50) {
            // The output file sits in the external cache directory and is named by the current
            // time in milliseconds.
            val outpath =
                context.externalCacheDir.toString() + "/" + System.currentTimeMillis() + ".mp4"
            VideoCompress.compressVideo(path, outpath, object : VideoCompress.CompressListener {
                override fun onStart() { listener.onStart() }
                override fun onSuccess() { listener.onSuccess(File(outpath)) }
                override fun onFail() { listener.onError() }
                override fun onProgress(percent: Float) {
                    listener.onProgress(percent)
                    LogUtils.debug("dev_compress_video_progress:" + percent)
                }
            })
        } else {
            // Small files get onStart and then onSuccess at once with the original file, and no
            // onProgress calls.
            listener.onStart()
            listener.onSuccess(File(path))
        }
    }

    interface CompressListener {
        fun onStart()
        fun onProgress(progress: Float)
        fun onSuccess(outpath: File)
        fun onError()
    }
}
