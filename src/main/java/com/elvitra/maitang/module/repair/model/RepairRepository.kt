package com.elvitra.maitang.module.repair.model

import androidx.lifecycle.MutableLiveData
import com.elvitra.maitang.base.BaseRepository
import com.elvitra.maitang.data.bean.Commodity

class RepairRepository : BaseRepository() {

    fun fetchRepairTypes(type: String, liveData: MutableLiveData<Commodity.CommodityTypeBean>) {
        requestData(service.listCommodityTypes(mapOf("type" to type)), liveData)
    }

    fun fetchRepairList(map: Map<String, Any>, liveData: MutableLiveData<Commodity.CommodityBean>) {
        requestData(service.listCommodities(map), liveData)
    }
}
