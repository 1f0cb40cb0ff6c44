package com.elvitra.maitang.live

import androidx.lifecycle.MutableLiveData
import com.syvara.core.app.net.base.viewmodel.BaseViewModel
import com.elvitra.maitang.data.bean.FileData
import com.elvitra.maitang.data.bean.LiveStartBean
import com.elvitra.maitang.data.bean.LiveStatusBean
import com.elvitra.maitang.data.bean.QuickDataBean

class LiveViewModel(private val liveRepository: LiveRepository) : BaseViewModel<LiveRepository>() {

    val liveStatusLiveData: MutableLiveData<LiveStatusBean> by lazy { MutableLiveData<LiveStatusBean>() }
    val queryFileLiveData: MutableLiveData<FileData> by lazy { MutableLiveData<FileData>() }
    val startLiveData: MutableLiveData<LiveStartBean> by lazy { MutableLiveData<LiveStartBean>() }
    val quickLiveData: MutableLiveData<QuickDataBean> by lazy { MutableLiveData<QuickDataBean>() }

    /** 活动的直播间 */
    fun loadLiveStatus(activityKey: String) = liveRepository.loadLiveStatus(activityKey, liveStatusLiveData)

    /** 直播间相册的文件 */
    fun loadFolderFiles(albumKey: String) = liveRepository.loadFolderFiles(albumKey, queryFileLiveData)

    /** 开始直播 */
    fun loadStart(liveKey: String) = liveRepository.loadStart(liveKey, startLiveData)

    /** 快捷短语 */
    fun loadQuickData(liveKey: String) = liveRepository.loadQuickData(liveKey, quickLiveData)

    /** 结束直播 */
    fun endLive(liveRecordKey: String) = liveRepository.endLive(liveRecordKey, MutableLiveData<Any>())
}
