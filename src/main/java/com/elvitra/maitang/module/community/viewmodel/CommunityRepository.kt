package com.elvitra.maitang.module.community.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elvitra.maitang.base.BaseRepository
import com.elvitra.maitang.data.bean.Banner
import com.elvitra.maitang.data.bean.Community
import com.elvitra.maitang.data.bean.StreetResponse
import com.elvitra.maitang.data.bean.home.LifeBean
import com.elvitra.maitang.data.bean.home.Menu
import com.elvitra.maitang.data.bean.home.MenuBean

/**
 * Process-wide singleton, so every CommunityViewModel shares one repository.
 */
class CommunityRepository : BaseRepository() {

    companion object {
        @Volatile
        private var instance: CommunityRepository? = null

        fun getInstance(): CommunityRepository {
            // @Volatile makes a finished instance visible to other threads. The second null check
            // inside the lock stops two threads that both saw null from building two instances.
            return instance ?: synchronized(this) {
                instance ?: CommunityRepository().also { instance = it }
            }
        }
    }

    fun fetchStreets(map: Map<String, Any>, liveData: MutableLiveData<StreetResponse>) {
        requestData(service.listStreetManagement(map), liveData)
    }

    fun fetchCommunities(map: Map<String, Any>, liveData: MutableLiveData<Community.CommunityBean>) {
        requestData(service.listCommunities(map), liveData)
    }

    fun fetchBanners(liveData: MutableLiveData<Banner.BannerBean>) {
        // Banner type is fixed, so only community banners are requested here.
        val bannerMap = mapOf("bannerType" to "community")
        requestData(service.listBanners(bannerMap), liveData)
    }

    fun fetchMenus(liveData: MutableLiveData<MenuBean>) {
        val map = mapOf("code" to "community")
        requestData(service.listMenuByStreet(map), liveData)
    }

    fun fetchLife(liveData: MutableLiveData<LifeBean>) {
        // The callback ignores its result, so the value is delivered only through liveData.
        requestData(service.listHomeLife(), liveData, object : BaseRepository.ResultCallback<LifeBean> {
            override fun onResult(result: LifeBean?) {}
        })
    }

    fun fetchMessages(userKey: String, liveData: MutableLiveData<String>) {
        requestData(service.getTotalUnreadNum(userKey), liveData, object : BaseRepository.ResultCallback<String> {
            override fun onResult(result: String?) {}
        })
    }

    fun fetchMallUrl(map: Map<String, Any>, liveData: MutableLiveData<Menu>) {
        requestData(service.handleMenu(map), liveData)
    }

}
