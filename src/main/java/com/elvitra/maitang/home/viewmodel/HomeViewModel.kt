/*
 * Holds the home service screen's data in LiveData fields that views observe. Each load method
 * builds a request parameter map and passes it, with the matching LiveData, to PropertyRepository.
 * The result comes back through that LiveData, not as a return value. The two banner loaders
 * differ only in the banner type and the field they fill.
 */
package com.elvitra.maitang.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.syvara.core.app.net.base.viewmodel.BaseViewModel
import com.elvitra.maitang.data.bean.Banner
import com.elvitra.maitang.data.bean.DictsBean
import com.elvitra.maitang.data.bean.ServiceGoods
import com.elvitra.maitang.data.bean.ServiceInfoBean
import com.elvitra.maitang.data.bean.home.Menu
import com.elvitra.maitang.data.bean.home.MenuBean

class HomeViewModel(private val propertyRepository: PropertyRepository) :
    BaseViewModel<PropertyRepository>() {

    /**
     * Each field is created lazily on first access and then kept. An observer that subscribes
     * before a load call therefore shares one instance with the repository that fills it.
     */
    val bannerLiveData: MutableLiveData<Banner.BannerBean> by lazy { MutableLiveData<Banner.BannerBean>() }
    val bannerRecomdLiveData: MutableLiveData<Banner.BannerBean> by lazy { MutableLiveData<Banner.BannerBean>() }
    val menuLiveData: MutableLiveData<MenuBean> by lazy { MutableLiveData<MenuBean>() }
    val dictsLiveData: MutableLiveData<DictsBean> by lazy { MutableLiveData<DictsBean>() }
    val serviceGoodsLiveData: MutableLiveData<ServiceGoods> by lazy { MutableLiveData<ServiceGoods>() }
    val searchGoodsLiveData: MutableLiveData<ServiceGoods> by lazy { MutableLiveData<ServiceGoods>() }
    private val serviceLiveData: MutableLiveData<ServiceInfoBean> by lazy { MutableLiveData<ServiceInfoBean>() }
    val mallUrlLiveData: MutableLiveData<Menu> by lazy { MutableLiveData<Menu>() }


    fun loadServiceBanners() {
        propertyRepository.loadBanners("service", bannerLiveData)
    }

    fun loadRecommendBanners() {
        propertyRepository.loadBanners("service_recommend", bannerRecomdLiveData)
    }

    fun loadServiceMenu() {
        propertyRepository.loadMenus(mutableMapOf("code" to "service_menu"), menuLiveData)
    }

    fun loadMallChannels() {
        propertyRepository.loadDicts(
            mutableMapOf(
                "dictKey" to "mall_channel_service",
                "dictType" to "mall_channel"
            ), dictsLiveData
        )
    }

    /**
     * The page size is fixed at 10, and the caller moves currentPage forward itself.
     */
    fun loadServiceGoodsList(channelId: String, currentPage: Int) {
        propertyRepository.loadServiceGoods(
            mutableMapOf("channelId" to channelId, "currentPage" to currentPage, "pageSize" to 10),
            serviceGoodsLiveData
        )
    }

    /**
     * Search results go to searchGoodsLiveData, a field separate from the channel listing. A
     * search therefore does not feed observers of serviceGoodsLiveData.
     */
    fun searchGoods(channelId: String, fuzzyName: String, currentPage: Int) {
        propertyRepository.loadServiceGoodsPage(
            mutableMapOf(
                "currentPage" to currentPage,
                "pageSize" to 10,
                "fuzzyName" to fuzzyName,
                "channelId" to channelId
            ), searchGoodsLiveData
        )
    }

    /**
     * Puts a single Menu, not a list, into mallUrlLiveData.
     */
    fun loadMallMenu(primaryKey: String, menuUrl: String, code: String) {
        propertyRepository.loadMenu(
            mutableMapOf("primaryKey" to primaryKey, "menuUrl" to menuUrl, "code" to code),
            mallUrlLiveData
        )
    }
}
