/*
 * Gets one device location and hands it to a caller-supplied callback as latitude, longitude and
 * city. requestLocation stores the callback. On API 23 and up it asks for coarse and fine location
 * permission through the current activity and calls startLocating only when permission is granted;
 * below 23 it starts at once. startLocating creates one client on the application context the
 * first time, applies the options from createLocationOption, registers the shared receiver and
 * starts the client. The receiver forwards the first non-null fix to the stored callback and then
 * calls stopLocating, so each request ends after its first fix while the client object is kept for
 * reuse.
 */
package com.elvitra.maitang.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.syvara.core.app.manager.ActivityStack
import com.syvara.core.config.LibraryConfig
import com.elvitra.maitang.data.bean.WebJsParams

/**
 * Singleton reached only through getInstance, so the client, receiver and stored callback are
 * shared by every caller.
 */
class LocationHelper private constructor() {

    private var locationClient: LocationClient? = null
    /**
     * Only the latest callback is kept: a second requestLocation before a fix arrives replaces the
     * first, and the earlier caller gets nothing.
     */
    private var locationListener: LocationCallback? = null

    /**
     * Built once and reused, so startLocating registers and stopLocating unregisters the same
     * instance.
     */
    private val locationReceiver: BDAbstractLocationListener by lazy {
        object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                location?.let {
                    // A null city becomes an empty string; the coordinates are of the bd09ll type
                    // set in createLocationOption.
                    locationListener?.onLocation(WebJsParams.Location(it.latitude, it.longitude, it.city ?: ""))
                    stopLocating()
                }
            }
        }
    }

    private val appContext: Context by lazy {
        LibraryConfig.getInstance().appContext
    }

    companion object {
        @Volatile private var instance: LocationHelper? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside the lock stops two threads from each building one.
         */
        fun getInstance(): LocationHelper =
            instance ?: synchronized(this) {
                instance ?: LocationHelper().also { instance = it }
            }
    }

    interface LocationCallback {
        fun onLocation(location: WebJsParams.Location)
    }

    @SuppressLint("CheckResult")
    fun requestLocation(locationListener: LocationCallback) {
        this.locationListener = locationListener
        if (Build.VERSION.SDK_INT < 23) {
            startLocating()
        } else {
            // The request needs a current activity from the activity stack; the subscriber gets
            // true only when both permissions are granted, and on denial nothing runs and the
            // callback is never called.
            com.tbruyelle.rxpermissions2.RxPermissions(ActivityStack.getInstance().currentActivity()).request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ).subscribe {
                if (it) {
                    startLocating()
                }
            }
        }
    }

    private fun startLocating() {
        if (locationClient == null) {
            locationClient = LocationClient(appContext)
        }
        // The options are reapplied on every start, even when the client already exists.
        locationClient?.locOption = createLocationOption()
        locationClient?.registerLocationListener(locationReceiver)
        locationClient?.start()
    }

    /**
     * Does nothing when no client has been created yet.
     */
    fun stopLocating() {
        locationClient?.apply {
            stop()
            unRegisterLocationListener(locationReceiver)
        }
    }

    /**
     * Builds fresh options on each call: high accuracy with GPS, bd09ll coordinates, a 3000 ms
     * repeat interval, address, description and POI list, and a Wi-Fi cache timeout of 5 * 60 *
     * 1000 = 300000 ms.
     */
    private fun createLocationOption(): LocationClientOption {
        val option = LocationClientOption()
        //可选，设置定位模式，默认高精度 LocationMode.Hight_Accuracy：高精度；LocationMode. Battery_Saving：低功耗；LocationMode. Device_Sensors：仅使用设备；
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        //可选，设置返回经纬度坐标类型，默认gcj02 gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll")
        //可选，设置发起定位请求的间隔，int类型，单位ms 如果设置为0，则代表单次定位，即仅定位一次，默认为0
        option.setScanSpan(3000)
        //需要返回地址信息
        option.setIsNeedAddress(true)
        //需要返回位置描述
        option.setIsNeedLocationDescribe(true)
        //可选，设置是否使用gps，默认false 使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.isOpenGps = true
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.isLocationNotify = false
        //可选，定位SDK内部是一个service，并放到了独立进程。 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.isIgnoreKillProcess = true
        //忽略缓存异常
        option.isIgnoreCacheException = true
        //可选，如果设置了该接口，首次启动定位时会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        option.setWifiCacheTimeOut(5 * 60 * 1000)
        //可选，设置是否开启可以模拟位置，默认是false，不开启
        option.isEnableSimulateGps = false
        //是否需要返回方向
        option.isNeedDeviceDirect = false
        //需要返回周边POI列表
        option.setIsNeedLocationPoiList(true)
        return option
    }
}
