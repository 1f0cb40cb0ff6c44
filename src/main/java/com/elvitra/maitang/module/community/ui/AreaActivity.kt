/*
 * Lets the user pick an area, either from their current location or from a province and city
 * chosen elsewhere, then lists that city's areas and opens the street picker for the tapped one.
 * On entry it reloads areas for the cached province and city, or, when no street is cached, asks
 * for location permission, takes one location fix and asks the view model for streets near it. The
 * first street found is written to UserPrefs, and its province and city become the query that
 * reloads the area list. EventTag events with code 666 replace the query pair and reload the list.
 * onDestroy stops the bus subscription and locating, and reports how long the page was open.
 */
package com.elvitra.maitang.module.community.ui

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvara.community.R
import com.syvara.core.app.base.BaseActivity
import com.syvara.core.app.manager.ActivityStack
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.syvara.core.utils.LogUtils
import io.reactivex.disposables.Disposable
import com.elvitra.maitang.data.bean.Street
import com.elvitra.maitang.data.bean.WebJsParams
import com.elvitra.maitang.module.community.adapter.StreetAdapter
import com.elvitra.maitang.module.community.viewmodel.CommunityViewModel
import com.elvitra.maitang.module.community.viewmodel.CommunityViewModelFactory
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.tracking.EventTrackingManager
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.util.UserPrefs
import com.elvitra.maitang.util.LocationHelper.LocationCallback
import com.elvitra.maitang.util.LocationHelper
import kotlinx.android.synthetic.main.activity_select_adress.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 区域（社区选择）页面。
 * - 定位选择所在区域
 * - 展示用户所在区域街道列表
 */
class AreaActivity : BaseActivity() {

    /**
     * 页面 ViewModel。
     */
    private val streetViewModel by lazy { ViewModelProviders.of(this, CommunityViewModelFactory()).get(CommunityViewModel::class.java) }

    /**
     * 区域列表适配器。
     */
    private val areaAdapter by lazy { StreetAdapter(StreetAdapter.TYPE_CITY, emptyList()) }

    /** 进入页面时间戳。 */
    private var startTime = 0L

    /** 事件总线订阅。 */
    private var eventDisposable: Disposable? = null

    init {
        UserPrefs.street
    }

    /**
     * Read from UserPrefs once, when the activity is constructed; only storeStreetSelection
     * changes them afterwards, and the code 666 event does not.
     */
    private var selectedProvince = UserPrefs.province // 用户选择的省份
    private var selectedCity = UserPrefs.city // 用户选择的城市
    private var selectedArea = UserPrefs.area // 用户选择的区域

    /**
     * The pair actually queried by loadAreas and passed on to SelectStreetActivity; both the code
     * 666 event and storeStreetSelection replace it.
     */
    private var province = selectedProvince // 当前查询的省份
    private var city = selectedCity // 当前查询的城市

    /**
     * 绑定布局资源。
     */
    override fun getLayoutId(): Int = R.layout.activity_select_adress

    /**
     * 初始化数据。
     */
    override fun initData(savedInstanceState: Bundle?) {
        // onDestroy subtracts this from the current time to report the visit length in
        // milliseconds.
        startTime = System.currentTimeMillis()
        rv_location.layoutManager = LinearLayoutManager(this)
        rv_location.adapter = areaAdapter

        // iv_back 返回按钮点击事件
        iv_back.onClick {
            finishSelection()
        }

        // tv_street_current 点击事件
        tv_street_current.onClick {
            startActivity<PrinceActivity>()
        }

        // tv_street_relocation 点击事件（重新定位/请求权限）
        tv_street_relocation.onClick {
            requestLocationPermission()
        }

        loadInitialSelection()
        bindObservers()

        // 订阅事件总线，监听省市选择结果
        eventDisposable = RxBus.getInstance().toObservable(EventTag::class.java).subscribe {
            // 当事件code为666时，刷新区域列表
            if (it.code == 666) {
                // Unchecked cast, so the tag must be a string map; missing province or city keys
                // become empty strings, and a missing cityName leaves the label blank.
                val data = it.tag as Map<String, String>
                province = data["province"].orEmpty()
                city = data["city"].orEmpty()

                tv_street_current.text = data["cityName"]
                // Only the query pair and the label change here; the selected fields and UserPrefs
                // keep their earlier values.
                streetViewModel.loadAreas(province, city)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the bus from calling back into this activity's views after it is gone.
        eventDisposable?.dispose()
        LocationHelper.getInstance().stopLocating()
        EventTrackingManager.trackPageVisit("select-address","街道选择页",System.currentTimeMillis() - startTime,null)
    }

    /**
     * 关闭页面并在必要时回到首页。
     */
    private fun finishSelection() {
        // A cached street means the user has a selection, so MainActivity is opened if needed;
        // with no cached street the page just closes.
        if (!isStreetCacheEmpty()) openMainActivity()
        finish()
    }

    /**
     * 绑定观察者。
     */
    private fun bindObservers() {
        // 绑定正常街道列表数据流
        bindAreaList()
        // 绑定定位街道结果
        bindCurrentStreet()

    }

    /**
     * 绑定区域列表的点击与数据。
     */
    private fun bindAreaList() {
        // 街道列表点击
        areaAdapter.setOnItemClickListener { _, _, position ->
            // 获取点击的区域数据
            val data = areaAdapter.data[position] as Street
            // 跳转到街道选择页面，传递省市区
            startActivity<SelectStreetActivity>(
                "province" to province,
                "city" to city,
                "area" to data.area,
                "cityName" to tv_street_current.text
            )

        }
        // 区域列表数据返回
        streetViewModel.getAreaData().observe(this) { response ->
            if (response == null) return@observe
            // Hides the loading indicator that storeStreetSelection shows; for loads started
            // elsewhere, no indicator was shown.
            hideLoading()
            val data = NullSafeDefaults.orEmptyList(response.rows)
            // The adapter starts as TYPE_CITY with an empty list and switches to TYPE_AREA when
            // the first area data arrives.
            areaAdapter.setType(StreetAdapter.TYPE_AREA)
            areaAdapter.setNewData(data)
        }
    }

    /**
     * 绑定根据定位获取街道接口。
     */
    private fun bindCurrentStreet() {
        // 定位街道结果返回
        streetViewModel.getLocationStreetData().observe(this) { response ->
            if (response == null) {
                // A null response and an empty row list both show the failure text instead of a
                // city name.
                showStreetCityName(null)
                return@observe
            }

            val data = NullSafeDefaults.orEmptyList(response.rows)

            if (data.isEmpty()) {
                showStreetCityName(null)
                return@observe
            }
            // Only the first street returned is used, for the label, for the cache and for the new
            // query.
            showStreetCityName(data[0])


            // 存储一份到本地缓存
            saveStreetToCache(data[0])
            // 更新选中省市并加载区域列表
            storeStreetSelection(data[0])
        }
    }

    /**
     * 存储街道选择，并默认展示定位街道省市区下的所有街道（存储定位街道的省市）。
     */
    private fun storeStreetSelection(data: Street) {
        // Null fields become empty strings, so a street without a province or city would query
        // areas with empty codes.
        selectedProvince = NullSafeDefaults.orEmptyString(data.province)
        selectedCity = NullSafeDefaults.orEmptyString(data.city)
        selectedArea = NullSafeDefaults.orEmptyString(data.area)
        NullSafeDefaults.orEmptyString(data.street) // 街道代号
        province = selectedProvince
        city = selectedCity
        // The indicator stays up until the area observer receives a non-null response.
        showLoading(null, true)
        streetViewModel.loadAreas(selectedProvince, selectedCity) // 加载该省市下的区域
    }

    /**
     * 将街道缓存到本地。
     */
    private fun saveStreetToCache(data: Street) {
        // Once a non-empty street code is stored, isStreetCacheEmpty turns false and the back
        // button may open MainActivity.
        UserPrefs.street = NullSafeDefaults.orEmptyString(data.street) // 街道代号
        UserPrefs.streetName = NullSafeDefaults.orEmptyString(data.streetName) // 街道名称
        UserPrefs.province = NullSafeDefaults.orEmptyString(data.province) // 省份代号
        UserPrefs.city = NullSafeDefaults.orEmptyString(data.city) // 城市代号
        UserPrefs.cityName = NullSafeDefaults.orEmptyString(data.cityName) // 城市名称
        UserPrefs.area = NullSafeDefaults.orEmptyString(data.area) // 大区代号
    }

    /**
     * 计算初始城市名称/街道内容。
     */
    private fun loadInitialSelection() {
        // 没有缓存，从定位进入
        if (isStreetCacheEmpty()) {
            // The label below still shows a cached city name if one exists, even while locating.
            requestLocationPermission()
        } else {
            //有缓存，重新请求区域数据
            streetViewModel.loadAreas(province, city)
        }
        // 根据缓存信息展示城市名称
        showCachedStreetName()
    }

    /**
     * 判断是否已选择的街道为空。
     */
    private fun isStreetCacheEmpty(): Boolean {
        // Only the street code decides emptiness; a cached province or city without a street still
        // counts as empty.
        val currentStreet = UserPrefs.street
        return TextUtils.isEmpty(currentStreet)
    }

    /**
     * 根据缓存信息展示城市名称。
     */
    private fun showCachedStreetName() {
        val cityName = UserPrefs.cityName
        // For example, an empty cached cityName shows "定位中...", while a cached one shows that
        // name.
        val cacheResult = if (TextUtils.isEmpty(cityName)) "定位中..." else cityName

        tv_street_current.text = cacheResult
    }

    /**
     * 根据定位返回信息展示定位名称。
     */
    private fun showStreetCityName(data: Street?) {
        val cityName = com.elvitra.maitang.util.NullSafeDefaults.orEmptyString(data?.cityName)

        // For example, a null street or a null cityName both show "定位失败,请手动选择".
        val viewResult = if (TextUtils.isEmpty(cityName)) "定位失败,请手动选择" else cityName

        tv_street_current.text = viewResult
    }

    /**
     * 获取定位权限。
     */
    @SuppressLint("CheckResult")
    private fun requestLocationPermission() {
        // RxPermissions emits true only when both location permissions are granted; on denial
        // nothing happens and the label keeps its current text.
        com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION).subscribe {
            if(it) startLocating()
        }

    }

    /**
     * 请求街道定位。
     */
    private fun startLocating() {
        LocationHelper.getInstance().requestLocation(object : LocationCallback {
            override fun onLocation(location: WebJsParams.Location) {
                // Locating stops after the first fix, so each request triggers at most one street
                // search.
                LocationHelper.getInstance().stopLocating()
                LogUtils.logMessage("lal-定位：$location")
                searchByCoordinates(location)
            }
        })
    }

    /**
     * 根据经纬度信息搜索街道。
     */
    private fun searchByCoordinates(location: WebJsParams.Location?) {
        if (location == null) return
        // A zero latitude or longitude is treated as no fix, and nulls become 0.0 first; for
        // example lat 31.2 with lng 0.0 is dropped without a search.
        if (NullSafeDefaults.orZeroDouble(location.lat) == 0.0 || NullSafeDefaults.orZeroDouble(location.lng) == 0.0) return
        streetViewModel.loadStreetsByLocation(NullSafeDefaults.orZeroDouble(location.lat), NullSafeDefaults.orZeroDouble(location.lng))
    }

    /**
     * 跳转回首页。
     */
    private fun openMainActivity() {
        // Checks the stack first so that a second MainActivity is not started on top of an
        // existing one.
        if (!ActivityStack.getInstance().hasActivity(MainActivity::class.java)) {
            startActivity<MainActivity>()
        }
    }



}
