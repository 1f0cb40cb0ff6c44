/*
 * Drives a Baidu map that records a walking track. Fixes from the location client arrive once a
 * second and are smoothed against the last recorded point. Each accepted fix then updates the
 * location marker and the camera, and while recording it is also stored and drawn as a green
 * polyline. Three point lists are kept: one for bounds, one as the smoothing reference exposed as
 * trackPoints, and one holding points not yet drawn. bindMapView must run before
 * setLocationEnabled, because the latter does nothing without a map and the foreground
 * notification is built in bindMapView.
 */
package com.elvitra.maitang.track

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.core.content.ContextCompat
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.utils.DistanceUtil
import com.syvara.community.R
import com.syvara.core.config.LibraryConfig
import com.syvara.core.utils.LogUtils
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.NullSafeDefaults

class TrackMapController {

    /**
     * Receives the bitmap that takeSnapshot gets from the map.
     */
    interface SnapshotCallback {
        fun onSnapshot(bitmap: Bitmap)
    }

    /**
     * The location client, the heading sensor and the polyline colour all resolve through this
     * context, so the library config must already hold one when any of them is first used.
     */
    private val context: Context by lazy { LibraryConfig.getInstance().getContext() }
    private var mapView: TextureMapView? = null
    private val locationClient: LocationClient by lazy { LocationClient(context) }
    /**
     * Built on first use by onResume, onPause or a start of the location client; it feeds sensor
     * headings into the stored fix.
     */
    private val orientationListener by lazy {
        OrientationSensor(context).apply {
            setOnOrientationListener(object : OrientationSensor.OnOrientationListener {
                override fun onOrientationChanged(azimuth: Float) {
                    // This changes the stored location's heading and redraws the marker at that
                    // stored position, the newest fix.
                    lastLocation?.direction = azimuth
                    updateMyLocationData(lastLocation)
                }
            })
        }
    }

    /**
     * Every recorded point plus those passed to appendPoints; zoomToTrack takes its bounds from
     * this list.
     */
    private val countLatLngList: ArrayList<LatLng> by lazy { ArrayList<LatLng>() }
    /**
     * Recorded points only; its last entry is the reference the smoothing filter measures each new
     * fix against, and trackPoints returns this very list.
     */
    private val latLngList: ArrayList<LatLng> by lazy { ArrayList<LatLng>() }
    private var lastLocation: BDLocation? = null
    /**
     * When true the camera recentres on every handled fix.
     */
    private var keepUpdating = false
    private var recording = false
    private var distanceMeters: Int = 0
    var stepCount: Int = 0
        private set
    /**
     * Points not yet drawn; drawPolyline trims it to its last point after each draw.
     */
    private val paintLatLngList: ArrayList<LatLng> by lazy { ArrayList<LatLng>() }
    /**
     * Markers in the order addMarker placed them; replaceMarker addresses them by this index.
     */
    private val markerPointList: ArrayList<Overlay> by lazy { ArrayList<Overlay>() }
    private val pathSmoothTool by lazy {
        PathSmoothTool().apply {
            setIntensity(4)
        }
    }
    private var notification: Notification? = null
    private val notificationId = 1001
    /**
     * False between onPause and onResume; drawPolyline does nothing meanwhile, so undrawn points
     * pile up in paintLatLngList.
     */
    private var polylineEnabled = true

    /**
     * Gets every fix, recording or not, and hands it to recordTrack.
     */
    private val locationListener by lazy {
        object : BDAbstractLocationListener() {
            override fun onReceiveLocation(p0: BDLocation?) {
                LogUtils.debug(":lal-定位->" + p0?.toString())
                recordTrack(p0)
            }
        }
    }

    /**
     * Only decides whether handled fixes are stored and drawn; fixes arrive only after
     * setLocationEnabled has started the client.
     */
    fun startRecording() {
        recording = true
    }

    fun stopRecording() {
        recording = false
    }

    private fun updateNotification() {
        notification = buildNotification()
    }

    /**
     * The notification is built once and reused afterwards; each call sets the default sound on it
     * again.
     */
    private fun buildNotification(): Notification {
        if (notification == null) {
            val notificationUtils = NotificationHelper(context)// 实例化工具类

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val builder= notificationUtils.buildNotification("美好街坊","正在定位...")
                notification= builder.build()//获取构建好的Notification
            } else {
                val builder= Notification.Builder(context)
                builder.setContentTitle("美好街坊")//设置通知标题
                    .setSmallIcon(R.mipmap.ic_launcher)//设置通知小ICON
                    .setContentText("正在定位...")//设置通知内容
                    .setWhen(System.currentTimeMillis())
                notification = builder.build()
            }
        }
        notification?.defaults = Notification.DEFAULT_SOUND
        return notification!!
    }

    //更新轨迹
    private fun recordTrack(p0: BDLocation?) {
        if (p0 == null) return
        // A fix with a latitude or longitude of exactly zero is discarded.
        if (p0.latitude == 0.0 || p0.longitude == 0.0) {
            return
        }
        // paintIndex is above zero only once at least two points are recorded; before that, or
        // whenever recording is off and this list stays empty, each fix goes to handleLocation
        // unfiltered.
        val paintIndex = latLngList.size - 1
        if (paintIndex > 0) {
            val lastPoint = latLngList[paintIndex]
            val bdLocation = pathSmoothTool.filterPoint(lastPoint, LatLng(p0.latitude, p0.longitude))
            // The smoothing filter may reject the fix, which then drops it entirely.
            if (bdLocation == null) return
            // Only latitude and longitude are copied to the handled point; its other fields, the
            // heading among them, are left as a fresh BDLocation has them.
            val newPoint = BDLocation()
            newPoint.latitude = bdLocation.latitude
            newPoint.longitude = bdLocation.longitude
            val distance = DistanceUtil.getDistance(lastPoint, LatLng(newPoint.latitude, newPoint.longitude))
            // Only a smoothed step strictly between 3 and 10 m is kept and counted; a shorter one
            // is dropped. A step of 10 m or more (a gap or a fast move) is taken raw below without
            // being counted, so later fixes are not all measured from a point left behind.
            if (distance > 3 && distance < 10) {
                LogUtils.debug("lal-distance:$distance")
                handleLocation(newPoint)
                // 根据滤波后的距离更新累计值
                addDistance(distance)
            }
            // Example: a smoothed step of 6 m is handled and counted, 2 m is dropped here, and 12
            // m falls through, so the raw fix p0, not the smoothed point, is handled.
            if (distance < 10) return
        }
        handleLocation(p0)
    }

    /**
     * 累加距离与估算步数：
     * - distance：平滑后的距离（米）
     * - 步长按 0.55 米/步估算
     * - 取整得到步数并累加
     */
    private fun addDistance(distance: Double) {
        // 更新距离（米）
        distanceMeters += distance.toInt()

        // 用目标步长估算步数
        val targetStrideMeters = 0.55
        // Example: a 5.5 m step adds 5 to distanceMeters and 10 steps; since only steps between 3
        // and 10 m arrive, each call adds 5 to 18 steps, and fractions of a metre or a step are
        // lost each time.
        var steps = (distance / targetStrideMeters).toInt()
        // 累加步数
        stepCount += steps
    }

    /**
     * The point is stored before drawPolyline runs so the new segment reaches it; moveCamera goes
     * last because it is where lastLocation is replaced.
     */
    private fun handleLocation(p0: BDLocation?) {
        if (recording) {
            addTrackPoint(p0)
        }
        updateMyLocationData(p0)
        //绘制
        if (recording) {
            drawPolyline()
        }
        moveCamera(p0)
    }

    //移动相机
    private fun moveCamera(p0: BDLocation?) {
        // Without keepUpdating the camera follows only the first fix; lastLocation still takes
        // every fix, so a heading change redraws the marker where it is.
        if (!keepUpdating && lastLocation != null) {
            lastLocation = p0
            return
        }
        lastLocation = p0
        val update = MapStatusUpdateFactory.newLatLng(LatLng(NullSafeDefaults.orZeroDouble(p0?.latitude), NullSafeDefaults.orZeroDouble(p0?.longitude)))
        mapView?.map?.animateMapStatus(update)
    }

    /**
     * Turns off tilt gestures, zooms to level 20 and shows the location marker in normal mode with
     * heading on and the default icon; it also builds the notification that starting the location
     * client needs.
     */
    fun bindMapView(mapView: TextureMapView) {
        updateNotification()
        mapView.map.uiSettings.isOverlookingGesturesEnabled = false
        mapView.map.animateMapStatus(MapStatusUpdateFactory.zoomTo(20f))
        mapView.map.setMyLocationConfiguration(MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null))
        this.mapView = mapView
    }

    /**
     * Ignored until bindMapView has run; otherwise shows or hides the location layer and starts or
     * stops the location client to match.
     */
    fun setLocationEnabled(enable: Boolean) {
        if (mapView == null) {
            return
        }
        mapView!!.map?.isMyLocationEnabled = enable
        updateLocationClient(enable)
    }

    fun setKeepUpdating(enable: Boolean) {
        this.keepUpdating = enable
    }

    //更新定位客户端
    private fun updateLocationClient(enable: Boolean) {
        // Stopping acts only on a running client: it leaves foreground mode, stops the heading
        // sensor and the client, and unregisters the listener.
        if (!enable) {
            if (locationClient.isStarted) {
                disableForegroundLocation()
                orientationListener.stop()
                locationClient.stop()
                locationClient.unRegisterLocationListener(locationListener)
            }
            return
        }
        // A second enable is a no-op, so the listener is never registered twice.
        if (locationClient.isStarted) {
            return
        }

        val option = LocationClientOption()
        option.setOpenGps(true)
        option.setCoorType("bd09ll")
        // Requests a GPS-enabled fix every 1000 ms in bd09ll coordinates.
        option.setScanSpan(1000)
        option.setIgnoreKillProcess(false)
        // Foreground mode is entered before start, using the notification built in bindMapView.
        enableForegroundLocation()
        locationClient.setLocOption(option)
        locationClient.registerLocationListener(locationListener)
        locationClient.start()
        orientationListener.start()
        AppNavigator.ignoreBatteryOptimization()
    }

    /**
     * Ignores null; otherwise moves the location marker and turns it to the fix's direction.
     */
    private fun updateMyLocationData(p0: BDLocation?) {
        if (p0 == null) return
        val locData = MyLocationData.Builder()
            .accuracy(0f)
            .direction(p0.direction)
            .latitude(p0.latitude)
            .longitude(p0.longitude)
            .build()
        mapView?.map?.setMyLocationData(locData)
    }

    /**
     * The same coordinate goes to all three lists, so the bounds, the smoothing reference and the
     * undrawn segment all include it.
     */
    private fun addTrackPoint(p0: BDLocation?) {
        if (p0 == null) return
        // 记录原始采样点
        countLatLngList.add(LatLng(p0.latitude, p0.longitude))
        // 记录轨迹点
        latLngList.add(LatLng(p0.latitude, p0.longitude))
        // 未绘制轨迹点
        paintLatLngList.add(LatLng(p0.latitude, p0.longitude))
    }

    /**
     * Points added here skip smoothing and the counters and never enter latLngList, so trackPoints
     * and the smoothing reference do not see them, while zoomToTrack and the next drawPolyline do.
     */
    fun appendPoints(list: List<LatLng>) {
        if (list.isEmpty()) {
            return
        }
        // 直接追加，不做滤波与统计
        countLatLngList.addAll(list)
        // 未绘制轨迹点
        paintLatLngList.addAll(list)
    }

    /**
     * 添加标记点
     */
    fun addMarker(point: LatLng, bitmapDescriptor: BitmapDescriptor?) {
        val option = MarkerOptions().position(point).icon(bitmapDescriptor)
        val overlay = mapView?.map?.addOverlay(option)
        // A marker is listed only when the map returned an overlay, so with no map bound the list
        // does not grow.
        overlay?.let {
            markerPointList.add(overlay)
        }
    }

    /**
     * Removes every overlay from the map, track lines and markers included; the point lists,
     * counters and markerPointList are left as they are.
     */
    fun clearMap() {
        mapView?.map?.clear()
    }

    val distance: Int
        get() = distanceMeters

    /**
     * Only the counters are zeroed; recorded points stay.
     */
    fun resetCounters() {
        distanceMeters = 0
        stepCount = 0
    }

    /**
     * 替换标记点
     */
    fun replaceMarker(point: LatLng, bitmap: BitmapDescriptor?, position: Int) {
        // Out-of-range positions are ignored. The new marker is added before the old one is
        // removed, and it takes the old slot when the map returned it.
        if (0 <= position && position < markerPointList.size) {
            val option = MarkerOptions().position(point).icon(bitmap)
            val newOverlay = mapView?.map?.addOverlay(option)
            val oldOverlay = markerPointList[position]
            newOverlay?.let {
                markerPointList[position] = newOverlay
            }
            oldOverlay.remove()
        }
    }

    fun loadMarkerIcon(drawableId: Int): BitmapDescriptor {
        return BitmapDescriptorFactory.fromResource(drawableId)
    }

    //绘制折线
    fun drawPolyline() {
        if (!polylineEnabled) {
            return
        }
        // A polyline needs two points; a single leftover point waits for the next one.
        if (paintLatLngList.size < 2) {
            return
        }
        val overlayOptions = PolylineOptions()
        overlayOptions.width(10)
        overlayOptions.color(ContextCompat.getColor(context, R.color.color_18c47d))
        overlayOptions.points(paintLatLngList)
        overlayOptions.dottedLine(overlayOptions.isDottedLine)
        mapView?.map?.addOverlay(overlayOptions)
        // Keeping the last point makes the next line start where this one ends, so segments join
        // up.
        clearPaintLine(false)
    }

    //缩放到轨迹
    fun zoomToTrack() {
        // Frames everything in countLatLngList, appended points included, by the length and centre
        // of the bounds' diagonal.
        val bounds = buildBounds()
        val distance = DistanceUtil.getDistance(bounds.northeast, bounds.southwest)
        val center = bounds.center
        zoomToLevel(distance, center)
    }

    //缩放到坐标点
    fun zoomToPoints(list: List<LatLng>) {
        // Works like zoomToTrack but on the given points; nothing is stored.
        val bounds = buildBounds(list)
        val distance = DistanceUtil.getDistance(bounds.northeast, bounds.southwest)
        val center = bounds.center
        zoomToLevel(distance, center)
    }

    private fun buildBounds(list: List<LatLng> = countLatLngList): LatLngBounds {
        val builder = LatLngBounds.Builder()
        builder.include(list)
        return builder.build()
    }

    /**
     * Draws in one line whatever piled up while paused, since fixes keep arriving and being stored
     * during the pause.
     */
    fun onResume() {
        polylineEnabled = true
        orientationListener.start()
        mapView?.onResume()
        drawPolyline()
    }

    /**
     * The location client keeps running here; only the heading sensor and the map view pause, and
     * drawing is held back.
     */
    fun onPause() {
        polylineEnabled = false
        orientationListener.stop()
        mapView?.onPause()
    }

    /**
     * Stops the client and releases the map view; marker overlays are forgotten, but point lists
     * and counters stay.
     */
    fun onDestroy() {
        locationClient.stop()
        locationClient.unRegisterLocationListener(locationListener)
        mapView?.map?.setMyLocationEnabled(false)
        mapView?.onDestroy()
        markerPointList.clear()
        mapView = null
    }

    /**
     * Returns the internal list itself, so callers see later additions and can change it.
     */
    val trackPoints: ArrayList<LatLng>
        get() = latLngList

    /**
     * Empties only latLngList, so while recording the next two fixes are handled unfiltered before
     * smoothing resumes.
     */
    fun clearTrackPoints() {
        latLngList.clear()
    }

    /**
     * With true every undrawn point is dropped, so the next line will not join the last one drawn.
     */
    fun clearPaintLine(isClearAll: Boolean = false) {
        if (isClearAll) {
            paintLatLngList.clear()
            return
        }
        val paintIndex = paintLatLngList.size - 1
        if (paintIndex < 0) {
            return
        }
        val latLng = paintLatLngList[paintIndex]
        paintLatLngList.clear()
        paintLatLngList.add(latLng)
    }

    private fun zoomToLevel(distance: Double, center: LatLng) {
        val levels = intArrayOf(
            5, 10, 20, 50, 100, 200, 500, 1000,
            2000, 5000, 10000, 20000,
            25000, 50000, 100000, 200000, 500000, 1000000, 2000000
        )

        // The zoom is 25 minus the index of the first entry larger than the distance, capped at
        // 21. For 150 m, 200 is at index 5, giving zoom 20; 3000 m meets 5000 at index 9, giving
        // 16. At 2000000 m or more nothing matches and the camera stays put.
        var index = 0
        for (i in levels) {
            if (i - distance > 0) {
                // This is 25 minus the index. Any distance under 50 m matches at index 3 or lower,
                // so it is capped to 21; for example, 30 m meets 50 at index 3, and the resulting
                // 22 becomes 21.
                var level = 22 - index + 3
                if (level > 21) {
                    level = 21
                }
                // 定义地图状态
                val mapStatus = MapStatus.Builder()
                    .target(center)
                    .zoom(level.toFloat())
                    .build()
                val update = MapStatusUpdateFactory.newMapStatus(mapStatus)
                mapView?.map?.animateMapStatus(update)
                break
            }
            index++
        }
    }

    /**
     * Runs the client as a foreground service under notificationId with the notification built in
     * bindMapView.
     */
    private fun enableForegroundLocation() {
        locationClient.enableLocInForeground(notificationId, notification)
    }

    private fun disableForegroundLocation() {
        locationClient.disableLocInForeground(true)
    }

    /**
     * The callback runs whenever the map delivers the bitmap; with no map bound it is never
     * called.
     */
    fun takeSnapshot(callback: SnapshotCallback) {
        mapView?.map?.snapshot { bitmap ->
            callback.onSnapshot(bitmap)
        }
    }
}
