package com.elvitra.maitang.module.community.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.syvara.core.app.net.base.viewmodel.BaseViewModel
import com.syvara.core.utils.LogUtils
import com.elvitra.maitang.data.bean.Banner
import com.elvitra.maitang.data.bean.Community
import com.elvitra.maitang.data.bean.StreetResponse
import com.elvitra.maitang.data.bean.home.LifeBean
import com.elvitra.maitang.data.bean.home.Menu
import com.elvitra.maitang.data.bean.home.MenuBean
import com.elvitra.maitang.data.bean.login.Customer
import com.elvitra.maitang.module.login.model.LoginRepository
import com.elvitra.maitang.util.UserPrefs

class CommunityViewModel(private val repository: CommunityRepository) :
    BaseViewModel<CommunityRepository>() {

    /**
     * Each query level has its own LiveData, so loading one level never triggers observers of
     * another.
     */
    val resultLiveData by lazy { MutableLiveData<Community.CommunityBean>() }
    val communityDetail by lazy { MutableLiveData<Community.CommunityInfoBean>() }
    private val provinceLiveData by lazy { MutableLiveData<StreetResponse>() }

    fun getProvinceData(): MutableLiveData<StreetResponse> = provinceLiveData

    private val cityLiveData by lazy { MutableLiveData<StreetResponse>() }

    fun getCityData(): MutableLiveData<StreetResponse> = cityLiveData

    private val areaLiveData by lazy { MutableLiveData<StreetResponse>() }

    fun getAreaData(): MutableLiveData<StreetResponse> = areaLiveData

    private val streetLiveData by lazy { MutableLiveData<StreetResponse>() }

    fun getStreetData(): MutableLiveData<StreetResponse> = streetLiveData

    private val locationStreetLiveData by lazy { MutableLiveData<StreetResponse>() }

    fun getLocationStreetData(): MutableLiveData<StreetResponse> = locationStreetLiveData

    private val keywordStreetLiveData by lazy { MutableLiveData<StreetResponse>() }

    fun getKeywordStreetData(): MutableLiveData<StreetResponse> = keywordStreetLiveData

    val bannerLiveData by lazy { MutableLiveData<Banner.BannerBean>() }

    val communityListLiveData by lazy { MutableLiveData<Community.CommunityBean>() }

    val lifeLiveData by lazy { MutableLiveData<LifeBean>() }

    val mallUrlLiveData by lazy { MutableLiveData<Menu>() }

    val menuLiveData by lazy { MutableLiveData<MenuBean>() }

    val messageLiveData by lazy { MutableLiveData<String>() }

    private val customerLiveData by lazy { MutableLiveData<Customer>() }

    fun getCustomer(): MutableLiveData<Customer> = customerLiveData

    /**
     * Logs the device in as a customer; the login repository keeps the returned customer key.
     */
    fun requestCustomer(deviceUuid: String) {
        LoginRepository.getInstance.fetchCustomerByDevice(deviceUuid, customerLiveData)
    }

    fun loadProvinces() {
        // "groupByFiled" picks the level the results are grouped by. Each level narrows by the
        // levels above it.
        val map = mapOf("groupByFiled" to "province")
        repository.fetchStreets(map, provinceLiveData)
    }

    fun loadCities(province: String) {
        // An empty province sends no request, and cityLiveData keeps its previous value.
        if (TextUtils.isEmpty(province)) return

        val map = mapOf("groupByFiled" to "city", "province" to province)
        LogUtils.d("lal-cityMap$map")
        repository.fetchStreets(map, cityLiveData)
    }

    fun loadAreas(province: String, city: String) {
        // Only city is checked. An empty province is still sent with a non-empty city.
        if (TextUtils.isEmpty(city)) return

        val map = mapOf("groupByFiled" to "area", "province" to province, "city" to city)
        LogUtils.d("lal-areaMap$map")
        repository.fetchStreets(map, areaLiveData)
    }

    fun loadStreets(province: String, city: String, area: String) {
        if (TextUtils.isEmpty(area)) return

        // No "groupByFiled" key is sent at this level, unlike the three levels above.
        val map = mapOf("province" to province, "city" to city, "area" to area)
        LogUtils.d("lal-streetMap$map")
        repository.fetchStreets(map, streetLiveData)
    }

    fun loadCommunitiesByStreet(street: String, currentPage: Int) {
        if (TextUtils.isEmpty(street)) return

        // Fixed page size of 10. currentPage is passed through unchanged.
        val map = mapOf("street" to street, "currentPage" to currentPage, "pageSize" to 10)
        repository.fetchCommunities(map, communityListLiveData)
    }

    fun loadStreetsByLocation(lat: Double, lng: Double) {
        // A coordinate of exactly 0.0 on either axis is treated as "no location", so no request is
        // sent for it.
        if (lat == 0.0 || lng == 0.0) return

        val map = mapOf("latitude" to lat, "longitude" to lng)
        LogUtils.d("lal-streetLocationMap$map")
        repository.fetchStreets(map, locationStreetLiveData)
    }

    fun searchStreetsByKeyword(keyword: String, page: Int) {
        // No empty-keyword guard, so an empty keyword still sends a request.
        val map = mapOf("fuzzyStreetName" to keyword, "currentPage" to page, "pageSize" to 10)
        LogUtils.d("lal-streetKeywordMap$map")
        repository.fetchStreets(map, keywordStreetLiveData)
    }

    fun loadBanners() {
        repository.fetchBanners(bannerLiveData)
    }

    fun loadMenus() {
        repository.fetchMenus(menuLiveData)
    }

    fun loadLife() {
        repository.fetchLife(lifeLiveData)
    }

    fun loadMessages() {
        // Logged-out users send no request, so messageLiveData keeps its last value.
        if (UserPrefs.isLogin) {
            repository.fetchMessages(UserPrefs.userKey, messageLiveData)
        }
    }

    fun loadMallUrl(primaryKey: String, menuUrl: String, code: String) {
        val map = mapOf("primaryKey" to primaryKey, "menuUrl" to menuUrl, "code" to code)
        repository.fetchMallUrl(map, mallUrlLiveData)
    }

}
