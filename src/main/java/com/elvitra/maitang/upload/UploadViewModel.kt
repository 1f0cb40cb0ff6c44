package com.elvitra.maitang.upload

import androidx.lifecycle.MutableLiveData
import com.syvara.core.app.net.base.viewmodel.BaseViewModel
import com.elvitra.maitang.data.bean.Upload.UploadBean

class UploadViewModel(
    private val uploadRepository: UploadRepository
) : BaseViewModel<UploadRepository>() {

    /**
     * Created once, so every upload call posts to the same LiveData.
     */
    val resultLiveData: MutableLiveData<UploadBean> by lazy { MutableLiveData<UploadBean>() }


    /**
     * Each entry is a file path, and results arrive on resultLiveData.
     */
    fun upload(file: MutableList<String>) {
        uploadRepository.uploadFiles(file, this.resultLiveData)
    }
}
