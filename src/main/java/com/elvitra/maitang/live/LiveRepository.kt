package com.elvitra.maitang.live

import androidx.lifecycle.MutableLiveData
import com.elvitra.maitang.base.BaseRepository
import com.elvitra.maitang.data.bean.FileData
import com.elvitra.maitang.data.bean.LiveStartBean
import com.elvitra.maitang.data.bean.LiveStatusBean
import com.elvitra.maitang.data.bean.QuickDataBean

/**
 * 直播间接口
 */
class LiveRepository : BaseRepository() {

    fun loadLiveStatus(activityKey: String, liveData: MutableLiveData<LiveStatusBean>) =
        requestData(service.queryLiveRoomByActivity(activityKey), liveData)

    fun loadFolderFiles(albumKey: String, liveData: MutableLiveData<FileData>) =
        requestData(service.listFileBusiness(mapOf("albumKey" to albumKey)), liveData)

    fun loadStart(liveKey: String, liveData: MutableLiveData<LiveStartBean>) =
        requestData(service.startLiveRoom(liveKey), liveData)

    fun loadQuickData(liveKey: String, liveData: MutableLiveData<QuickDataBean>) =
        requestData(service.listQuickPhrases(mapOf("liveKey" to liveKey)), liveData)

    fun endLive(liveRecordKey: String, liveData: MutableLiveData<Any>) =
        request(service.endLiveRoom(liveRecordKey), liveData)
}
