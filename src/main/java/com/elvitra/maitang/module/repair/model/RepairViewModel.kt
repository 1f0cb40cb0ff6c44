package com.elvitra.maitang.module.repair.model

import androidx.lifecycle.MutableLiveData
import com.syvara.core.app.net.base.viewmodel.BaseViewModel
import com.elvitra.maitang.data.bean.Commodity

/**
 * Repair types and the repairs of a type, 10 a page, for RepairActivity.
 */
class RepairViewModel(private val repository: RepairRepository) :
    BaseViewModel<RepairRepository>() {

    private val repairTypeLiveData by lazy { MutableLiveData<Commodity.CommodityTypeBean>() }
    private val repairListLiveData by lazy { MutableLiveData<Commodity.CommodityBean>() }

    fun getRepairTypes(): MutableLiveData<Commodity.CommodityTypeBean> = repairTypeLiveData

    fun getRepairList(): MutableLiveData<Commodity.CommodityBean> = repairListLiveData

    fun fetchRepairTypes(type: String) {
        repository.fetchRepairTypes(type, repairTypeLiveData)
    }

    fun fetchRepairList(page: Int, type: String) {
        repository.fetchRepairList(mapOf("currentPage" to page, "pageSize" to 10, "type" to type), repairListLiveData)
    }
}
