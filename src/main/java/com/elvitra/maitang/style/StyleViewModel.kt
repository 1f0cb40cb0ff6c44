package com.elvitra.maitang.style

import androidx.lifecycle.MutableLiveData
import com.syvara.core.app.net.base.viewmodel.BaseViewModel
import com.elvitra.maitang.data.bean.StyleBean

class StyleViewModel(private val repository: StyleRepository) : BaseViewModel<StyleRepository>() {

    /**
     * Created on first access and kept for the ViewModel's lifetime. Every refreshStyle writes
     * into this same instance.
     */
    val styleLiveData: MutableLiveData<StyleBean> by lazy { MutableLiveData<StyleBean>() }

    fun refreshStyle() {
        repository.loadStyle(getLiveData())
    }

    private fun getLiveData(): MutableLiveData<StyleBean> {
        return styleLiveData
    }
}
