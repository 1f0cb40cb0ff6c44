/*
 * Wraps the home screen's remote calls. Each method turns its arguments into a call on service,
 * inherited from BaseRepository, and hands that call, with the caller's LiveData, to the inherited
 * requestData. getInstance gives one instance for the whole process.
 */
package com.elvitra.maitang.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elvitra.maitang.base.BaseRepository
import com.elvitra.maitang.data.bean.Banner
import com.elvitra.maitang.data.bean.DictsBean
import com.elvitra.maitang.data.bean.ServiceGoods
import com.elvitra.maitang.data.bean.home.Menu
import com.elvitra.maitang.data.bean.home.MenuBean

class PropertyRepository : BaseRepository() {

    /**
     * Uses double-checked locking. The volatile read avoids locking once the instance exists, and
     * the second null check inside synchronized stops two first callers from each creating an
     * instance.
     */
    companion object {
        @Volatile
        private var instance: PropertyRepository? = null
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: PropertyRepository().apply { instance = this }
        }
    }

    fun loadBanners(type: String, liveData: MutableLiveData<Banner.BannerBean>) {
        // The type argument, such as "service" or "service_recommend", is sent as the bannerType
        // parameter.
        requestData(service.listBanners(mutableMapOf("bannerType" to type)), liveData)
    }

    fun loadMenus(map: Map<String, Any>, liveData: MutableLiveData<MenuBean>) {
        requestData(service.listMenuByStreet(map), liveData)
    }

    fun loadDicts(map: Map<String, Any>, liveData: MutableLiveData<DictsBean>) {
        requestData(service.listDicts(map), liveData)
    }

    fun loadServiceGoods(map: Map<String, Any>, liveData: MutableLiveData<ServiceGoods>) {
        requestData(service.listCommodityGoods(map), liveData)
    }

    fun loadServiceGoodsPage(
        map: Map<String, Any>,
        liveData: MutableLiveData<ServiceGoods>
    ) {
        requestData(service.listMallCommodities(map), liveData)
    }

    fun loadMenu(map: Map<String, Any>, liveData: MutableLiveData<Menu>) {
        requestData(service.handleMenu(map), liveData)
    }

}
