/*
 * Lets the user pick a street through four cascading lists (province, city, area, street). When no
 * street is saved yet, it also tries to find one from the device location. Saved choices from
 * UserPrefs seed the selections. Each list's LiveData observer fills its adapter, highlights the
 * matching row and, on its first load, requests the next level, so a saved street reopens with all
 * four lists filled. A located street is persisted, then all four levels are requested at once
 * with the located flag set so the observers stop chaining.
 */
package com.elvitra.maitang.module.community.ui

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.syvara.core.app.base.BaseActivity
import com.syvara.core.app.base.ContainerActivity
import com.syvara.core.app.manager.ActivityStack
import com.syvara.core.utils.LogUtils
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.syvara.core.weight.BaseRecyclerView
import com.elvitra.maitang.R
import com.elvitra.maitang.data.bean.Street
import com.elvitra.maitang.data.bean.WebJsParams
import com.elvitra.maitang.module.community.adapter.StreetSelectAdapter
import com.elvitra.maitang.module.community.viewmodel.CommunityViewModel
import com.elvitra.maitang.module.community.viewmodel.CommunityViewModelFactory
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.style.StyleApplier
import com.elvitra.maitang.util.LocationHelper.LocationCallback
import com.elvitra.maitang.util.LocationHelper
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.util.UserPrefs
import com.tbruyelle.rxpermissions2.RxPermissions
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 小区(选择)
 */
class StreetActivity : BaseActivity(), StreetSelectAdapter.StreetSelectListener {

    /**
     * Each flag turns true when its level's first response arrives. checkAllLoaded hides the
     * loading indicator only when all four are true, and a true flag stops the previous level's
     * observer from requesting this level again.
     */
    private var provinceLoaded = false
    private var cityLoaded = false
    private var areaLoaded = false
    private var streetLoaded = false
    /**
     * Set once a located street has been applied. applySelectedStreet requests every level itself,
     * so the observers must not chain further requests.
     */
    private var located = false
    private val streetViewModel:CommunityViewModel by lazy {
        ViewModelProvider(this, CommunityViewModelFactory()).get(CommunityViewModel::class.java)
    }
    private val provinceAdapter: StreetSelectAdapter by lazy { StreetSelectAdapter(StreetSelectAdapter.TYPE_PROVINCE,this) }
    private val cityAdapter: StreetSelectAdapter by lazy { StreetSelectAdapter(StreetSelectAdapter.TYPE_CITY,this) }
    private val areaAdapter: StreetSelectAdapter by lazy { StreetSelectAdapter(StreetSelectAdapter.TYPE_AREA,this) }
    private val streetAdapter: StreetSelectAdapter by lazy { StreetSelectAdapter(StreetSelectAdapter.TYPE_STREET,this) }
    /**
     * These selected values decide which row each adapter highlights when its data arrives. They
     * start from the saved preferences and are cleared for lower levels when the user picks a
     * higher one.
     */
    private var selectedStreet = UserPrefs.street
    private var selectedProvince = UserPrefs.province
    private var selectedCity = UserPrefs.city
    private var selectedArea = UserPrefs.area

    /**
     * These current values form the query path for the next level, e.g. loadAreas(currentProvince,
     * currentCity). They follow user taps, while the selected values only drive highlighting.
     */
    private var currentProvince = selectedProvince
    private var currentCity = selectedCity
    private var currentArea = selectedArea


    override fun getLayoutId(): Int {
        return com.syvara.community.R.layout.activity_street
    }

    /**
     * Adapters are attached first because the observers write into them, and loading starts last.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initRecyclerViews()
        initListener()
        initObservers()
        loadInitialStreet()
    }

    /**
     * Stops locating here as well, because startLocating only stops it after a successful fix.
     */
    override fun onDestroy() {
        LocationHelper.getInstance().stopLocating()
        super.onDestroy()
    }

    private fun initRecyclerViews() {
        findViewById<BaseRecyclerView>(R.id.list_1).adapter = provinceAdapter
        findViewById<BaseRecyclerView>(R.id.list_2).adapter = cityAdapter
        findViewById<BaseRecyclerView>(R.id.list_3).adapter = areaAdapter
        findViewById<BaseRecyclerView>(R.id.list_4).adapter = streetAdapter
    }

    private fun initListener() {
        //返回
        findViewById<ImageView>(R.id.iv_back).onClick {
            exitToMain()
        }

        // Opens StreetSearchFragment inside the generic ContainerActivity, passing the fragment's
        // class name under the "fragment" extra.
        findViewById<TextView>(R.id.tv_input_keyword).onClick {
            startActivity<ContainerActivity>(
                "fragment" to StreetSearchFragment::class.java.name
            )
        }
    }

    /**
     * 回主页
     */
    private fun exitToMain() {
        // Without a saved street the screen just closes. With one, MainActivity is started first
        // if it is not already on the stack.
        if (!isStreetEmpty()) {
            navigateToMain()
        }
        finish()
    }

    private fun initObservers() {
        observeProvinces()
        observeCities()
        observeAreas()
        observeStreets()
        observeCurrentStreet()

        styleViews()
    }

    private fun observeProvinces() {
        streetViewModel.getProvinceData().observe(this, Observer { response ->
            if (response == null) return@Observer
            // The flag is set and checked before the list is reset, so the indicator hides on the
            // last level's response whatever its contents. A null rows value becomes an empty
            // list.
            provinceLoaded = true
            checkAllLoaded()
            val list = NullSafeDefaults.instance.orEmptyList(response.rows)
            provinceAdapter.resetData(list)
            list.forEachIndexed { index, street ->
                if (NullSafeDefaults.instance.orEmptyString(street.province) == selectedProvince) {
                    provinceAdapter.setSelectedPosition(index)
                }
            }
            // 更新城市列表
            if (!cityLoaded && !located && !TextUtils.isEmpty(currentProvince)) {
                streetViewModel.loadCities(currentProvince)
            }
        })
    }

    private fun observeCities() {
        streetViewModel.getCityData().observe(this, Observer { response ->
            if (response == null) return@Observer
            cityLoaded = true
            checkAllLoaded()
            val list = NullSafeDefaults.instance.orEmptyList(response.rows)
            cityAdapter.resetData(list)
            list.forEachIndexed { index, street ->
                if (NullSafeDefaults.instance.orEmptyString(street.city) == selectedCity) {
                    cityAdapter.setSelectedPosition(index)
                }
            }
            // 更新 Area 列表
            if (!areaLoaded && !located && !TextUtils.isEmpty(currentCity)) {
                streetViewModel.loadAreas(currentProvince, currentCity)
            }
        })
    }

    private fun observeAreas() {
        streetViewModel.getAreaData().observe(this, Observer { response ->
            if (response == null) return@Observer
            areaLoaded = true
            checkAllLoaded()
            val list = NullSafeDefaults.instance.orEmptyList(response.rows)
            areaAdapter.resetData(list)
            list.forEachIndexed { index, street ->
                if (NullSafeDefaults.instance.orEmptyString(street.area) == selectedArea) {
                    areaAdapter.setSelectedPosition(index)
                }
            }
            // 更新 Street 列表
            if (!streetLoaded && !located && !TextUtils.isEmpty(currentArea)) {
                streetViewModel.loadStreets(currentProvince, currentCity, currentArea)
            }
        })
    }

    private fun observeStreets() {
        streetViewModel.getStreetData().observe(this, Observer { response ->
            if (response == null) return@Observer
            streetLoaded = true
            checkAllLoaded()
            val list = NullSafeDefaults.instance.orEmptyList(response.rows)
            streetAdapter.resetData(list)
            list.forEachIndexed { index, street ->
                if (NullSafeDefaults.instance.orEmptyString(street.street) == selectedStreet) {
                    streetAdapter.setSelectedPosition(index)
                }
            }
        })
    }

    /**
     * Handles the result of loadStreetsByLocation. A null response or empty rows shows the failure
     * hint. Otherwise only the first row is used: it is shown, saved to UserPrefs and then applied
     * to every list.
     */
    private fun observeCurrentStreet() {
        streetViewModel.getLocationStreetData().observe(this, Observer { response ->
            if (response == null) {
                showCurrentStreetName(null)
                return@Observer
            }
            val list = NullSafeDefaults.instance.orEmptyList(response.rows)
            if (list.isEmpty()) {
                showCurrentStreetName(null)
                return@Observer
            }
            val bean = list[0]
            showCurrentStreetName(bean)
            // Saving comes before applySelectedStreet, so isStreetEmpty and exitToMain see the
            // located street from now on.
            saveSelectedStreet(bean)
            applySelectedStreet(bean)
        })
    }

    private fun styleViews() {
        // Title fonts.
        StyleApplier.applyMiniTitleSize(findViewById<TextView>(R.id.tv_input_keyword))
        StyleApplier.applyMiniTitleSize(findViewById<TextView>(R.id.tv_street_current_title))
        StyleApplier.applySmallTitleSize(findViewById<TextView>(R.id.tv_street_current))
        StyleApplier.applySmallTitleSize(findViewById<TextView>(R.id.tv_province))
        StyleApplier.applySmallTitleSize(findViewById<TextView>(R.id.tv_city))
        StyleApplier.applySmallTitleSize(findViewById<TextView>(R.id.tv_area))
        StyleApplier.applySmallTitleSize(findViewById<TextView>(R.id.tv_street))

        // Title Text Color
        StyleApplier.applyPrimaryTextColor(findViewById(R.id.tv_street_current))
    }

    private fun loadInitialStreet() {
        // With no saved street, location is also requested and a located street reloads the
        // lists (see observeCurrentStreet). The province list loads either way.
        if (isStreetEmpty()) {
            requestLocationPermission()
        }
        streetViewModel.loadProvinces()
        showSavedStreetName()
    }

    /**
     * 判断是否选过小区
     */
    private fun isStreetEmpty(): Boolean {
        return TextUtils.isEmpty(UserPrefs.street)
    }

    //定位
    @SuppressLint("CheckResult")
    private fun requestLocationPermission() {
        // RxPermissions emits true only when both location permissions are granted. On denial
        // nothing starts, and the current-street label keeps its earlier text.
        RxPermissions(this)
            .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            .subscribe { aBoolean: Boolean ->
                if (aBoolean) {
                    // 权限成功回调,开始定位
                    startLocating()
                }
            }
    }

    private fun startLocating() {
        // Locating is stopped on the first fix, so only one street lookup is sent per request.
        LocationHelper.getInstance().requestLocation(object : LocationCallback {
            override fun onLocation(bean: WebJsParams.Location) {
                //定位成功，关闭定位服务
                LocationHelper.getInstance().stopLocating()
                LogUtils.log("lal-定位：$bean")
                //根据经纬度查询街道数据
                loadStreetsByLocation(bean)
            }
        })
    }

    private fun loadStreetsByLocation(bean: WebJsParams.Location?) {
        if (bean == null) return
        // A latitude or longitude of exactly 0.0 counts as no fix, including a null coordinate
        // mapped to 0.0 by orZeroDouble, and no query is sent. For example, lat 31.2 with lng 0.0
        // is dropped.
        if (NullSafeDefaults.instance.orZeroDouble(bean.lat) == 0.0 ||
            NullSafeDefaults.instance.orZeroDouble(bean.lng) == 0.0
        ) {
            return
        }
        streetViewModel.loadStreetsByLocation(
            NullSafeDefaults.instance.orZeroDouble(bean.lat),
            NullSafeDefaults.instance.orZeroDouble(bean.lng)
        )
    }

    /**
     * Runs on every list response, so the indicator that applySelectedStreet shows is hidden once
     * all four levels have answered at least once.
     */
    private fun checkAllLoaded() {
        if (provinceLoaded && cityLoaded && areaLoaded && streetLoaded) {
            hideLoading()
        }
    }

    private fun showCurrentStreetName(bean: Street?) {
        val streetName = NullSafeDefaults.instance.orEmptyString(bean?.streetName)
        // A null bean or an empty street name shows the manual-selection hint instead of a blank
        // label.
        val displayText = if (TextUtils.isEmpty(streetName)) "定位失败,请手动选择" else streetName
        findViewById<TextView>(R.id.tv_street_current).text = displayText
    }

    /**
     * Rewrites both the selected and the current path to the located street, then requests all
     * four levels directly. Setting located to true keeps the observers from chaining duplicates.
     * Example: province P, city C, area A gives loadCities(P), loadAreas(P, C) and loadStreets(P,
     * C, A).
     */
    private fun applySelectedStreet(bean: Street) {
        selectedProvince = NullSafeDefaults.instance.orEmptyString(bean.province)
        selectedCity = NullSafeDefaults.instance.orEmptyString(bean.city)
        selectedArea = NullSafeDefaults.instance.orEmptyString(bean.area)
        selectedStreet = NullSafeDefaults.instance.orEmptyString(bean.street)

        currentProvince = selectedProvince
        currentCity = selectedCity
        currentArea = selectedArea

        showLoading(null, true)
        located = true
        streetViewModel.loadProvinces()
        streetViewModel.loadCities(selectedProvince)
        streetViewModel.loadAreas(selectedProvince, selectedCity)
        streetViewModel.loadStreets(selectedProvince, selectedCity, selectedArea)
    }

    private fun showSavedStreetName() {
        val streetName = UserPrefs.streetName
        // Until a location answer arrives, an empty saved name shows the locating text.
        val displayText = if (TextUtils.isEmpty(streetName)) "定位中..." else streetName
        findViewById<TextView>(R.id.tv_street_current).text = displayText
    }

    /**
     * Persists the whole path, so the next opening seeds its selected values from these and
     * reloads the chain.
     */
    private fun saveSelectedStreet(bean: Street) {
        UserPrefs.street = NullSafeDefaults.instance.orEmptyString(bean.street)
        UserPrefs.streetName = NullSafeDefaults.instance.orEmptyString(bean.streetName)
        UserPrefs.province = NullSafeDefaults.instance.orEmptyString(bean.province)
        UserPrefs.city = NullSafeDefaults.instance.orEmptyString(bean.city)
        UserPrefs.area = NullSafeDefaults.instance.orEmptyString(bean.area)
    }


    /**
     * Callback from all four adapters; type tells which level was tapped. The street branch
     * ignores content and does not write it here.
     */
    override fun onStreetSelected(type: Int, content: String) {
        if (type == StreetSelectAdapter.TYPE_PROVINCE) {
            onProvinceChanged(content)
        } else if (type == StreetSelectAdapter.TYPE_CITY) {
            onCityChanged(content)
        } else if (type == StreetSelectAdapter.TYPE_AREA) {
            onAreaChanged(content)
        } else if (type == StreetSelectAdapter.TYPE_STREET) {
            finishWithStreet()
        }
    }


    //选择省 -> 更新City数据源
    private fun onProvinceChanged(province: String) {
        // Lower lists are emptied and their selections cleared, so stale rows vanish and newly
        // arriving cities are not highlighted from an earlier choice. currentCity and currentArea
        // keep their old values until the user taps those levels.
        currentProvince = province
        streetViewModel.loadCities(province)
        cityAdapter.resetData(emptyList())
        areaAdapter.resetData(emptyList())
        streetAdapter.resetData(emptyList())
        selectedCity = ""
        selectedArea = ""
        selectedStreet = ""
    }
    //选择City -> 更新Area列表
    private fun onCityChanged(city: String) {
        // Same pattern one level down: areas are queried with the current province, and the street
        // list is emptied.
        currentCity = city
        streetViewModel.loadAreas(currentProvince, city)
        areaAdapter.resetData(emptyList())
        streetAdapter.resetData(emptyList())
        selectedArea = ""
        selectedStreet = ""
    }
    //选择Area -> 更新Street列表
    private fun onAreaChanged(area: String) {
        currentArea = area
        streetViewModel.loadStreets(currentProvince, currentCity, area)
        streetAdapter.resetData(emptyList())
        selectedStreet = ""
    }
    //选择Street -> 确定街道
    private fun finishWithStreet() {
        // Notifies subscribers through RxBus with tag code 1401 and an empty string before
        // leaving.
        RxBus.getInstance().post(EventTag("", 1401))
        navigateToMain()
        finish()
    }

    /**
     * 回到主页面
     */
    private fun navigateToMain() {
        // Starts MainActivity only when ActivityStack holds none, so an existing main screen is
        // reused rather than duplicated.
        if (!ActivityStack.getInstance().hasActivity(MainActivity::class.java)) {
            startActivity<MainActivity>()
        }
    }
}
