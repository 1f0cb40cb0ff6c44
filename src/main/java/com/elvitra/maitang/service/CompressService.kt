/*
 * Splits the "files" path list of each intent by size, sends the large paths to MediaCompressor
 * and passes the small ones to a CompressCallback, which merges them back into its broadcast.
 */
package com.elvitra.maitang.service

import android.app.IntentService
import android.content.Intent

import com.elvitra.maitang.module.webview.compress.MediaCompressor
import com.tencent.qcloud.tim.uikit.utils.FileUtil

/**
 *描述       文件压缩异步服务
 * 可对耗时操作进行处理
 */
class CompressService : IntentService("Compress"){

    override fun onHandleIntent(intent: Intent?) {
        intent?:return
        var files = intent.getStringArrayListExtra("files")
        files?:return
        var needCompress = arrayListOf<String>()
        var uncompressFile = arrayListOf<String>()
        files.forEach {
            // A path counts as large when getFileOrFilesSize with unit argument 3 returns 10 or
            // more.
            if(FileUtil.getFileOrFilesSize(it,3)>=10){
                needCompress.add(it)
            }else{
                uncompressFile.add(it)
            }
        }
        MediaCompressor.compress(needCompress,
                CompressCallback(uncompressFile, this))
    }
}
