/*
 * Passes single-file and multi-file uploads to the repository, and both write into one
 * resultLiveData.
 */
package com.elvitra.maitang.module.webview.upload

import androidx.lifecycle.MutableLiveData
import com.syvara.core.app.net.base.viewmodel.BaseViewModel
import com.elvitra.maitang.data.bean.Upload
import java.io.File

class UploadViewModel constructor(private val repository: UploadRepository):BaseViewModel<UploadRepository>() {

    /**
     * Shared by both upload methods, so an observer sees the latest result of either, or null
     * after a failed multi-file upload.
     */
    val resultLiveData: MutableLiveData<Upload.UploadBean?> by lazy {
        MutableLiveData()
    }

    fun uploadFile(
        file: File,
        key: String,
    ){
        repository.uploadFile(file, key, resultLiveData)
    }

    fun uploadFiles(
        file: List<String>,
        key: String,
    ) {
        repository.uploadFiles(file, key, resultLiveData)
    }
}
