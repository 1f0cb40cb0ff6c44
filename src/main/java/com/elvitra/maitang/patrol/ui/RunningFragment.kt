/*
 * Drives a patrol run screen on a Baidu map. It loads a task's detail through TaskTraceViewModel,
 * draws the planned or recorded trails and the checkpoint markers, and switches the buttons
 * according to the task's completeStatus. Starting, ending, scanning and trace uploads are all
 * view-model calls whose LiveData results come back to the observers here, which usually reload
 * the detail and redraw. While recording, RunningTimeHandler calls tick once a second to refresh
 * the distance, step and time figures, and an upload is sent whenever the counter reaches a
 * multiple of 60. elapsedSeconds, isFinished and runState together decide which dialog, label and
 * marker colour appear, so a change to one must respect the others.
 */
package com.elvitra.maitang.patrol.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.syvara.core.app.base.BaseFragment
import com.syvara.core.utils.LogUtils
import com.syvara.core.utils.MessageUtils
import com.syvara.core.utils.StatusBarUtils
import com.syvara.core.utils.TimeUtils
import com.syvara.core.utils.ToastUtil2
import com.syvara.core.utils.UrlUtils
import com.syvara.core.dialog.ConfirmDialog.OnButtonClickListener
import com.elvitra.maitang.R
import com.elvitra.maitang.data.bean.RunningBean
import com.elvitra.maitang.data.bean.RunningRecordBean
import com.elvitra.maitang.data.bean.RunningUserBean
import com.elvitra.maitang.mine.repository.MineViewModelFactory
import com.elvitra.maitang.mine.repository.MineViewModel
import com.elvitra.maitang.task.TaskTraceViewModel
import com.elvitra.maitang.task.TaskViewModelFactory
import com.elvitra.maitang.track.TrackMapController
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.weight.popup.SharePopup2
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * 开始跑箱界面
 */
class RunningFragment : BaseFragment() {

    private var taskId: String = ""
    private var userId: String = ""
    private var scannedQrcodeId: String = ""

    /**
     * Stays -1 until a start response or the first tick sets it. While it is -1 the end button
     * offers 继续, which begins recording; any other value makes it offer 结束, which ends the run.
     */
    private var elapsedSeconds: Long = -1L
    private var shouldRefresh: Boolean = false
    /**
     * True only while recording is active. endRunningTask sets it, and the end response or the
     * running state clears it. It also blocks back navigation and stops endRunningTask from
     * starting a second time.
     */
    private var isFinished: Boolean = false
    /**
     * Holds the last completeStatus applied (0, 1 or 2). A value of 0 keeps the time text at zero
     * and every marker gray.
     */
    private var runState: Int = 0
    private var startTime: Long = 0L

    /**
     * Distance and steps already uploaded in this session. They are added to the server's base
     * values and the controller's live counters, so the totals do not drop when the counters
     * reset.
     */
    private var savedDistance: Int = 0
    private var savedStep: Int = 0
    /**
     * Base values come from the task user in the latest detail response.
     */
    private var baseDistance: Int = 0
    private var baseStep: Int = 0

    private val taskViewModel: TaskTraceViewModel by lazy {
        ViewModelProviders.of(this, TaskViewModelFactory()).get(TaskTraceViewModel::class.java)
    }
    private val operaViewModel: MineViewModel by lazy {
        ViewModelProviders.of(this, MineViewModelFactory()).get(MineViewModel::class.java)
    }
    private val shareCallback: SharePopup2.SharePopupListener by lazy {
        object : SharePopup2.SharePopupListener {
            override fun onShareClicked() {
                shouldRefresh = true
            }
        }
    }
    /**
     * Built on the first share click because it needs the inflated root view. Its listener records
     * that a share happened, so onResume can report it.
     */
    private val sharePop: SharePopup2 by lazy {
        SharePopup2(mActivity, requireView().findViewById<ConstraintLayout>(R.id.running_root)).apply {
            setSharePopupListener(shareCallback)
        }
    }
    /**
     * Every trail point parsed from the detail, used to fit the map view. observeReset clears it;
     * other reloads add to it.
     */
    private val latlngList: ArrayList<LatLng> by lazy {
        ArrayList<LatLng>()
    }
    /**
     * Checkpoints that have a trail, in the order their markers were added, so an index here is
     * passed straight to replaceMarker as the marker index.
     */
    private val markerList: ArrayList<RunningRecordBean> by lazy {
        ArrayList<RunningRecordBean>()
    }
    private val mapClient: TrackMapController by lazy {
        TrackMapController()
    }
    /**
     * Lazy, so the Handler binds to the looper of the thread that first uses it, which is the UI
     * thread in this fragment's callbacks.
     */
    private val runningHandler: RunningTimeHandler by lazy {
        RunningTimeHandler(this)
    }

    override fun getLayoutId(): Int {
        return com.syvara.community.R.layout.fragment_running
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        StatusBarUtils.initStatusBar(mActivity)
        // A missing argument gives an empty taskId, which is still passed to every view-model
        // call.
        taskId = arguments?.getString("taskId", "") ?: ""
        // The map is bound before the detail request, since the detail response draws on it.
        mapClient.bindMapView(requireView().findViewById<TextureMapView>(R.id.map_running))
        initListeners()
        observeViewModel()
        loadTaskById()
        operaViewModel.reportClockPageView(taskId)
    }

    private fun initListeners() {
        requireView().findViewById<ImageView>(R.id.iv_running_back).setOnClickListener { goBack() }
        requireView().findViewById<TextView>(R.id.tv_running_start_task).setOnClickListener {
            // The start response is handled by observeReset.
            showConfirmDialog("是否开始") {
                taskViewModel.startRunning(taskId)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_running_end_task).setOnClickListener { promptEndOrContinueInstance() }
        requireView().findViewById<ImageView>(R.id.iv_running_scan).setOnClickListener {
            AppNavigator.scanCodeForResult(this)
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_share).setOnClickListener {
            showTrackState()
            mapClient.takeSnapshot(object : TrackMapController.SnapshotCallback {
                override fun onSnapshot(bitmap: Bitmap) {
                    sharePop.updateShareBitmap(bitmap)
                    sharePop.showAtBottom(requireView().findViewById<ConstraintLayout>(R.id.running_root))
                }
            })
        }
    }

    /**
     * elapsedSeconds picks the action. A value of -1 means no start response or tick yet, so
     * confirming begins recording; any other value means confirming sends the end request for the
     * current userId.
     */
    private fun promptEndOrContinueInstance() {
        if (elapsedSeconds != -1L) {
            showConfirmDialog("是否结束") {
                queryUserRecord()
            }
        } else {
            showConfirmDialog("是否继续") {
                endRunningTask()
            }
        }
    }

    /**
     * Returns false to let back proceed when not recording. While recording, it consumes back and
     * asks the user to end first.
     */
    override fun interceptBack(): Boolean {
        if (!isFinished) {
            return false
        }
        showConfirmDialog("请先结束") {
            queryUserRecord()
        }
        return true
    }

    /**
     * Starts a recording session: continuous location updates, track recording, location
     * permission and the one-second timer. The isFinished guard keeps a second call from queuing
     * another timer loop.
     */
    private fun endRunningTask() {
        if (isFinished) {
            return
        }
        mapClient.setKeepUpdating(true)
        mapClient.startRecording()
        requestLocationPermission()
        startTimer()
        isFinished = true
        requireView().findViewById<TextView>(R.id.tv_running_end_task).text = "结束"
        refreshStatsDisplay()
    }

    private fun startTimer() {
        // Only schedules the first tick; the handler reschedules itself after each one.
        runningHandler.sendEmptyMessageDelayed(1234, 1000L)
    }

    private fun loadTaskById() {
        taskViewModel.loadRunningDetail(taskId)
    }

    private fun queryUserRecord() {
        // userId is the task user's key from the last detail, so it is empty until a detail
        // arrives.
        taskViewModel.endRunning(userId)
    }

    private fun observeViewModel() {
        observeRunningBean()
        observeReset()
        observeLocationUpdates()
        observeStartState()
        observeTraces()
    }

    private fun observeTraces() {
        // On a scan response, recolours every checkpoint whose qrcodeId matches the last scanned
        // code, placing a green marker at the first point of its trail. Records with an empty
        // trail are skipped.
        taskViewModel.runningScanLiveData.observe(this, Observer {
            if (null == it) return@Observer
            for (index in markerList.indices) {
                val bean: RunningRecordBean = markerList[index]
                if (bean.qrcodeId == scannedQrcodeId) {
                    val latLngList: List<LatLng> = taskViewModel.parseTrail(NullSafeDefaults.orEmptyString(bean.trailRecord))
                    if (latLngList.isNotEmpty()) {
                        val markerLatLng: LatLng = latLngList[0]
                        mapClient.replaceMarker(markerLatLng, mapClient.loadMarkerIcon(com.syvara.community.R.drawable.ic_marker_green), index)
                    }
                }
            }
        })
    }

    private fun observeStartState() {
        // On the end response, recording stops counting, the saved totals are dropped and the
        // current segment is uploaded. Because isFinished is now false, the upload response then
        // reloads the detail.
        taskViewModel.runningEndLiveData.observe(this, Observer {
            if (null == it) return@Observer
            isFinished = false
            savedDistance = 0
            savedStep = 0
            uploadProgress()
        })
    }

    private fun observeReset() {
        // On the start response, setting elapsedSeconds to 0 makes the end button offer 結束 later.
        // The map and point list are cleared so the new detail draws from scratch, and if that
        // detail reports completeStatus 1, showEndState calls endRunningTask and recording begins.
        taskViewModel.runningStartLiveData.observe(this, Observer {
            if (null == it) return@Observer
            elapsedSeconds = 0
            mapClient.clearMap()
            mapClient.clearPaintLine(true)
            latlngList.clear()
            loadTaskById()
        })
    }

    private fun observeLocationUpdates() {
        // On an upload response, the segment counters are folded into the saved totals before they
        // reset, so the displayed sum holds. Example: base 1000, segment 250 and saved 0 show
        // 1.25; afterwards saved is 250 and segment 0, which still shows 1.25. Periodic uploads
        // during recording keep the map; after an end, the map is cleared and the detail reloaded.
        taskViewModel.runningUpTraceLiveData.observe(this, Observer {
            if (null == it) return@Observer
            savedDistance += mapClient.distance
            savedStep += mapClient.stepCount
            mapClient.resetCounters()
            mapClient.clearTrackPoints()
            if (!isFinished) {
                mapClient.clearPaintLine(true)
                mapClient.clearMap()
                loadTaskById()
            }
        })
    }

    private fun observeRunningBean() {
        taskViewModel.runningDetailLiveData.observe(this, Observer {
            applyTaskBean(it)
        })
    }

    private fun applyTaskBean(runningBean: RunningBean?) {
        // A null detail is ignored.
        if (null == runningBean) return
        // Status is applied first so that runState is set before addMarkers picks marker colours.
        applyCompleteStatus(runningBean)
        applyTaskUser(runningBean)
        val taskPoints: List<RunningRecordBean> = NullSafeDefaults.orEmptyList(runningBean.taskPointsList)
        addMarkers(taskPoints)
        showTrackState()
    }

    /**
     * With no trail points, this only turns on location (asking for permission if needed) so the
     * map can show the user; otherwise it fits the view to all points.
     */
    private fun showTrackState() {
        if (latlngList.isEmpty()) {
            requestLocationPermission()
        } else {
            mapClient.zoomToPoints(latlngList)
        }
    }

    private fun applyTaskUser(runningBean: RunningBean) {
        val runningUserBean: RunningUserBean? = runningBean.taskUser
        // Missing values fall back to empty or zero, so a detail without a task user shows only
        // the live and saved counts.
        userId = NullSafeDefaults.orEmptyString(runningUserBean?.primaryKey)
        baseDistance = NullSafeDefaults.orZeroInt(runningUserBean?.walkDistance)
        baseStep = NullSafeDefaults.orZeroInt(runningUserBean?.walkStep)
        startTime = NullSafeDefaults.orZeroLong(runningUserBean?.startTime)
        refreshStatsDisplay()
    }

    private fun refreshStatsDisplay() {
        // Total = server base + live segment + saved segments, for both distance and steps.
        val totalDistance: Int = baseDistance + mapClient.distance + savedDistance
        val totalStep: Int = baseStep + mapClient.stepCount + savedStep
        requireView().findViewById<TextView>(R.id.tv_running_distance).text = formatDistance(totalDistance)
        requireView().findViewById<TextView>(R.id.tv_running_step).text = totalStep.toString()

        // startTime is compared with currentTimeMillis, so it is treated as epoch milliseconds; a
        // start 90000 ms ago gives 90 seconds. In runState 0 the time always reads zero.
        val second: Long = (System.currentTimeMillis() - startTime) / 1000
        requireView().findViewById<TextView>(R.id.tv_running_time).text = if (runState == 0) "00:00:00" else TimeUtils.formatSeconds(second)
    }

    /**
     * Divides by 1000 and keeps two decimals; for example, 1234 becomes 1.23.
     */
    private fun formatDistance(distance: Int): String {
        val metre: Double = distance.toDouble() / 1000
        return String.format("%.2f", metre)
    }

    private fun applyCompleteStatus(runningBean: RunningBean) {
        // A null status counts as 0, and values other than 0, 1 and 2 change nothing, leaving the
        // previous buttons. Status 0 draws the planned task trail; 1 and 2 draw the user's
        // recorded trail.
        when (NullSafeDefaults.orZeroInt(runningBean.completeStatus)) {
            0 -> {
                showStartState(NullSafeDefaults.orEmptyList(runningBean.taskTrailList))
            }
            1 -> {
                showEndState(NullSafeDefaults.orEmptyList(runningBean.taskUserTrailList))
            }
            2 -> {
                showRunningState(NullSafeDefaults.orEmptyList(runningBean.taskUserTrailList))
            }
        }
    }

    /**
     * In status 2 only share is shown, and recording and location stop. skipNextTick makes the
     * handler swallow its next message without rescheduling, which ends the timer loop.
     */
    private fun showRunningState(traceList: List<RunningRecordBean>) {
        runState = 2
        isFinished = false
        setScanVisible(false)
        setStartVisible(false)
        setEndVisible(false)
        setShareVisible(true)
        drawTraces(traceList)
        resetRunningState()
        runningHandler.skipNextTick()
    }

    /**
     * In status 1 the scan and end buttons show. Once a start response or tick has set
     * elapsedSeconds, the label reads 結束 and recording resumes automatically; otherwise the user
     * must press 继续.
     */
    private fun showEndState(traceList: List<RunningRecordBean>) {
        runState = 1
        val continueText: String = if (elapsedSeconds == -1L) "继续" else "结束"
        requireView().findViewById<TextView>(R.id.tv_running_end_task).text = continueText
        setScanVisible(true)
        setStartVisible(false)
        setEndVisible(true)
        setShareVisible(false)
        drawTraces(traceList)
        if (elapsedSeconds != -1L) {
            endRunningTask()
        }
    }

    private fun showStartState(traceList: List<RunningRecordBean>) {
        runState = 0
        setScanVisible(false)
        setStartVisible(true)
        setEndVisible(false)
        setShareVisible(false)
        drawTraces(traceList)
    }

    private fun setScanVisible(isShow: Boolean) {
        // INVISIBLE rather than GONE, so each hidden control keeps its layout space.
        requireView().findViewById<ImageView>(R.id.iv_running_scan).visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    private fun setStartVisible(isShow: Boolean) {
        requireView().findViewById<TextView>(R.id.tv_running_start_task).visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    private fun setEndVisible(isShow: Boolean) {
        requireView().findViewById<TextView>(R.id.tv_running_end_task).visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    private fun setShareVisible(isShow: Boolean) {
        requireView().findViewById<ConstraintLayout>(R.id.cl_share).visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The parameter shadows the field, so this.markerList is the fragment's list. Every point goes
     * into latlngList, but only records with a non-empty trail get a marker and a markerList
     * entry, which keeps the two in step.
     */
    private fun addMarkers(markerList: List<RunningRecordBean>) {
        var index: Int = 0
        val size: Int = markerList.size
        while (index < size) {
            val recordBean: RunningRecordBean = markerList[index]
            val routeList: List<LatLng> = taskViewModel.parseTrail(NullSafeDefaults.orEmptyString(recordBean.trailRecord))
            latlngList.addAll(routeList)
            if (routeList.isNotEmpty()) {
                this.markerList.add(recordBean)
                // The marker goes at the trail's first point. scanCode 1 makes it green outside
                // the start state.
                addMarker(routeList[0], NullSafeDefaults.orZeroInt(recordBean.scanCode) == 1)
            }
            index++
        }
    }

    private fun addMarker(latLng: LatLng, isScan: Boolean) {
        val icon: BitmapDescriptor?
        if (runState == 0) {
            icon = getMarkerIcon(com.syvara.community.R.drawable.ic_marker_gray)
        } else if (isScan) {
            icon = getMarkerIcon(com.syvara.community.R.drawable.ic_marker_green)
        } else {
            icon = getMarkerIcon(com.syvara.community.R.drawable.ic_marker_gray)
        }
        mapClient.addMarker(latLng, icon)
    }

    private fun getMarkerIcon(drawableId: Int): BitmapDescriptor? {
        return mapClient.loadMarkerIcon(drawableId)
    }

    /**
     * Appends each record's points to both latlngList and the controller, then draws one polyline
     * over all of them; empty trails add nothing.
     */
    private fun drawTraces(traceList: List<RunningRecordBean>) {
        for (traceBean: RunningRecordBean in traceList) {
            val routeList: List<LatLng> = taskViewModel.parseTrail(NullSafeDefaults.orEmptyString(traceBean.trailRecord))
            latlngList.addAll(routeList)
            mapClient.appendPoints(routeList)
        }
        mapClient.drawPolyline()
    }

    override fun onResume() {
        mapClient.onResume()
        super.onResume()
        // shouldRefresh is set by the share listener, so coming back after a share reports it
        // exactly once.
        if (shouldRefresh) {
            shouldRefresh = false
            operaViewModel.reportClockTransSend(taskId)
        }
    }

    override fun onPause() {
        super.onPause()
        mapClient.onPause()
    }

    override fun onDestroyView() {
        // Drops the pending timer message so that tick, which calls requireView, does not run
        // after the view is gone.
        runningHandler.removeMessages(1234)
        mapClient.onDestroy()
        //示意：BaiduMap 回收。不在需要的使用应当回收
        super.onDestroyView()
    }

    /**
     * 申请地理位置权限
     */
    @SuppressLint("CheckResult")
    private fun requestLocationPermission() {
        // If permission is already granted, location starts without a prompt.
        if (taskViewModel.hasLocationPermission(mActivity)) {
            enableLocation()
            return
        }
        // RxPermissions' request emits true only if both permissions are granted. A denial closes
        // the whole activity.
        com.tbruyelle.rxpermissions2.RxPermissions(mActivity).request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION).subscribe(object : io.reactivex.functions.Consumer<Boolean> {
            override fun accept(has: Boolean) {
                if (has) {
                    enableLocation()
                } else {
                    showPermissionDeniedAndFinish()
                }
            }
        })
    }

    /**
     * 启用地图定位
     */
    private fun enableLocation() {
        mapClient.setLocationEnabled(true)
    }

    private fun resetRunningState() {
        mapClient.stopRecording()
        mapClient.setKeepUpdating(false)
        mapClient.setLocationEnabled(false)
    }

    /**
     * 提示需要定位权限并关闭页面
     */
    private fun showPermissionDeniedAndFinish() {
        ToastUtil2.show(mContext, "需要获取设备定位权限，请允许权限...")
        mActivity.finish()
    }

    /**
     * 显示确认对话框
     *
     * @param content 对话框内容
     */
    private fun showConfirmDialog(content: String, unit: () -> Unit) {
        // The left button does nothing; only the right one runs the action.
        MessageUtils.showDialog(mActivity, content, "取消", "确定", object : OnButtonClickListener {
            override fun onLeftClick() {
            }

            override fun onRightClick() {
                unit()
            }
        })
    }

    /**
     * 处理时间步进
     */
    fun tick() {
        // From -1 the first tick gives 0, which is divisible by 60, so a session begun with 继续
        // uploads at once. After a start response the count begins at 0 and the first upload comes
        // on tick 60.
        elapsedSeconds++
        refreshStatsDisplay()
        if (elapsedSeconds % 60 == 0L) {
            uploadProgress()
        }
    }

    private fun uploadProgress() {
        // Sends only the controller's current segment, not the base or saved totals. The response
        // is handled by observeLocationUpdates.
        taskViewModel.uploadRunningTrace(mapClient.trackPoints,
                taskId,
                userId,
                mapClient.distance,
                mapClient.stepCount)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 1234 with a scan_result extra is handled. The pair's first value
            // is compared with taskId and its second is kept as the scanned code, so codes for
            // another task are ignored.
            if (data != null && requestCode == 1234) {
                val content: String? = data.getStringExtra("scan_result")
                if (content != null) {
                    LogUtils.d("dev-扫描二维码的结果$content")
                    val result: Pair<String, String> = UrlUtils.parseParams(content, "taskId", "qrcodeId")
                    LogUtils.d("dev-获取的二维码id：${result.second}")
                    LogUtils.d("dev->$markerList")
                    if (result.first == taskId) {
                        scannedQrcodeId = result.second
                        submitScannedTask()
                    }
                }
            }
        }
    }

    private fun submitScannedTask() {
        // The scan is reported at the last recorded track point; with no track points, nothing is
        // sent.
        val latLngList: List<LatLng>? = mapClient.trackPoints
        if (latLngList.isNullOrEmpty()) return
        val point: LatLng = latLngList[latLngList.size - 1]
        taskViewModel.scanRunning(scannedQrcodeId, taskId, userId, point)
    }

    /**
     * The weak reference keeps a pending message from holding the fragment. If the fragment is
     * collected, ticks are skipped but the loop keeps rescheduling until its messages are removed.
     */
    class RunningTimeHandler(runningFragment: RunningFragment) : Handler() {
        private val fragmentRef: WeakReference<RunningFragment> = WeakReference(runningFragment)
        private var skipTick: Boolean = false

        /**
         * The flag is consumed by the next 1234 message, whenever that arrives.
         */
        fun skipNextTick() {
            skipTick = true
        }

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (NullSafeDefaults.orZeroInt(msg?.what)) {
                1234 -> {
                    // A skipped message is not rescheduled, so this stops the one-second loop.
                    if (skipTick) {
                        skipTick = false
                        return
                    }
                    val fragment: RunningFragment? = fragmentRef.get()
                    fragment?.tick()
                    sendEmptyMessageDelayed(1234, 1000L)
                }
            }
        }
    }
}
