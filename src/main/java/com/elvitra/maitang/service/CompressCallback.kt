/*
 * Reports a MediaCompressor result by broadcasting a path list from the owning CompressService,
 * using the same action (package name plus ".broadcast2") and extra key on success and failure so
 * one receiver handles both.
 */
package com.elvitra.maitang.service

import android.content.Intent

import com.elvitra.maitang.module.webview.compress.MediaCompressor

import java.io.File

/**
 *描述       文件压缩异步回调
 * 耗时操作结束后回调结果
 *
 * @param uncompressed 未压缩文件集合
 * @param service 广播回调service
 */
class CompressCallback(private val uncompressed: ArrayList<String>, private val service: CompressService) : MediaCompressor.CompressListener {

    override fun onCompressed(list: List<File>) {
        // The files that skipped compression come first, followed by the absolute paths of the
        // compressed outputs.
        var finalFils = arrayListOf<String>()
        finalFils.addAll(uncompressed)
        list.forEach {
            finalFils.add(it.absolutePath)
        }
        //发送广播通知
        var intent = Intent(service.packageName + ".broadcast2")
        intent.putStringArrayListExtra("compressPath", finalFils)
        service.sendBroadcast(intent)
    }

    override fun onError(code: Int, errorMsg: String) {
        //压缩失败时仍发送广播，返回未压缩文件
        var intent = Intent(service.packageName + ".broadcast2")
        intent.putStringArrayListExtra("compressPath", uncompressed)
        service.sendBroadcast(intent)
    }
}
