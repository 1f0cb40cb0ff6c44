package com.elvitra.maitang.module.webview.compress

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.syvara.core.config.LibraryConfig
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Compresses a batch of picked files before upload: each image is re-encoded as a JPEG at half
 * its size into the cache directory; a file that is no image (a video) is passed on unchanged.
 */
object MediaCompressor {

    interface CompressListener {
        fun onCompressed(list: List<File>)
        fun onError(code: Int, errorMsg: String)
    }

    fun compress(files: List<String>, listener: CompressListener) {
        val dir = LibraryConfig.getInstance().context.cacheDir
        val result = ArrayList<File>()
        for (path in files) {
            val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = 2 })
            if (bitmap == null) {
                result.add(File(path))
                continue
            }
            val out = File(dir, "compress_${System.currentTimeMillis()}_${result.size}.jpg")
            try {
                FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
            } catch (e: IOException) {
                listener.onError(-1, e.message.orEmpty())
                return
            } finally {
                bitmap.recycle()
            }
            result.add(out)
        }
        listener.onCompressed(result)
    }
}
