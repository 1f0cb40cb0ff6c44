package com.elvitra.maitang.module.authentication.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvitra.maitang.data.bean.Upload
import com.elvitra.maitang.upload.UploadRepository
import java.io.File

/**
 * Identity check: each photo is uploaded on its own (uploadResponse: the stored file rows, null on
 * failure), then the three file keys are submitted (submitResponse, null on failure).
 */
class AuthenticationViewModel(private val repository: AuthenticationRepository) : ViewModel() {

    val uploadResponse by lazy { MutableLiveData<Upload.UploadBean>() }
    val submitResponse by lazy { MutableLiveData<Any>() }

    fun uploadImage(file: File) {
        UploadRepository.obtain().uploadFiles(mutableListOf(file.path), uploadResponse)
    }

    fun submitAuthData(positiveKey: String, backKey: String, lastKey: String) {
        val params = mapOf("positiveKey" to positiveKey, "backKey" to backKey, "lastKey" to lastKey)
        repository.submitAuthData(params, submitResponse)
    }
}
