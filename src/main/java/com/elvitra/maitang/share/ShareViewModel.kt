/*
 * Exposes visitor and exit-strip LiveData for screens to observe and forwards each load key with
 * the matching LiveData to ShareRepository. Results arrive in these fields rather than being
 * returned.
 */
package com.elvitra.maitang.share

import androidx.lifecycle.MutableLiveData
import com.syvara.core.app.net.base.viewmodel.BaseViewModel
import com.elvitra.maitang.data.bean.ExitStrip
import com.elvitra.maitang.data.bean.Visitor

class ShareViewModel(private val shareRepository: ShareRepository) : BaseViewModel<ShareRepository>() {

    val resultLiveData: MutableLiveData<Visitor.VisitorInfo> by lazy {
        MutableLiveData<Visitor.VisitorInfo>()
    }

    val exitStripLiveData: MutableLiveData<ExitStrip.ExitStripInfoBean> by lazy {
        MutableLiveData<ExitStrip.ExitStripInfoBean>()
    }

    fun loadVisitor(key: String) {
        shareRepository.observeVisitorInfo(key,resultLiveData)
    }

    fun loadExitStrip(key: String) {
        shareRepository.observeExitStrip(key,exitStripLiveData)
    }


}
