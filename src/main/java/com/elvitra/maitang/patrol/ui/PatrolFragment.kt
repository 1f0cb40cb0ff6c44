/*
 * Runs a patrol task screen: it loads one task's detail through the ViewModel, shows the action
 * buttons that match the task's state, and records a location track on the map while the patrol
 * runs. Button clicks pass through a confirm dialog to ViewModel calls, and each result LiveData
 * either reloads the detail or uploads the track; the reloaded detail then redraws the status
 * views. While patrolling, a Handler ticks once a second to refresh the elapsed-time text and
 * upload recorded points on every multiple of 60. isPatrolling stops recording from starting twice
 * and blocks back navigation, and elapsedSeconds of -1 marks a timer not yet started in this
 * fragment.
 */
package com.elvitra.maitang.patrol.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.syvara.community.R
import com.syvara.core.app.base.BaseFragment
import com.syvara.core.dialog.ConfirmDialog.OnButtonClickListener
import com.syvara.core.utils.MessageUtils
import com.syvara.core.utils.StatusBarUtils
import com.syvara.core.utils.ToastUtil2
import com.syvara.core.utils.getTimeText
import com.elvitra.maitang.data.bean.TaskMapDetail
import com.elvitra.maitang.task.TaskTraceViewModel
import com.elvitra.maitang.task.TaskViewModelFactory
import com.elvitra.maitang.track.TrackMapController
import com.elvitra.maitang.util.ApiUrls
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.NullSafeDefaults.orEmptyList
import com.elvitra.maitang.util.NullSafeDefaults.orEmptyString
import com.elvitra.maitang.util.NullSafeDefaults.orZeroInt
import com.elvitra.maitang.util.NullSafeDefaults.orZeroLong
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_patrol.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.lang.ref.WeakReference

/**
 * 巡查任务页面.
 */
class PatrolFragment : BaseFragment() {

    /**
     * ViewModel懒加载.
     */
    private val taskViewModel: TaskTraceViewModel by lazy {
        // Scoped to this fragment, so the LiveData observed below belong to this screen's
        // ViewModel instance.
        ViewModelProviders.of(this, TaskViewModelFactory()).get(TaskTraceViewModel::class.java)
    }

    /**
     * 地图客户端.
     */
    private val mapClient: TrackMapController by lazy {
        TrackMapController()
    }

    /**
     * 记录状态.
     */
    private var isPatrolling: Boolean = false

    /**
     * Created on first use and shared by startTimer, showEndedStatus and onDestroyView.
     */
    private val taskHandler: TaskTimeHandler by lazy { TaskTimeHandler(this) }

    /**
     * Kept because observeForever is not tied to the lifecycle and must be removed by hand in
     * onDestroyView.
     */
    private var submitObserver: Observer<Any>? = null

    /**
     * 任务id.
     */
    private var taskId = ""

    /**
     * 任务key.
     */
    private var taskKey = ""

    /**
     * 任务开始时间
     */
    private var taskStartTime: Long = 0

    /**
     * 已计时秒数, -1 表示未开始计时
     */
    private var elapsedSeconds = -1L

    override fun getLayoutId(): Int = R.layout.fragment_patrol

    override fun initView(view: View, savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBar(mActivity)
        // A missing argument leaves taskKey empty, and that empty key is still passed to every
        // load call.
        taskKey = arguments?.getString("taskKey", "") ?: ""
        loadTaskDetail()
        // The map view is bound before the observers are set, so trace points from the first
        // result have a map to draw on.
        mapClient.bindMapView(map_patrol)
        observeData()
        initListener()
    }

    private fun loadTaskDetail() {
        taskViewModel.loadTaskDetail(taskKey)
    }

    private fun initListener() {
        tv_report.onClick {
            // 跳到网页H5页面
            AppNavigator.handleUrl(ApiUrls.getFindPropertyUrl(taskId))
        }

        tv_status_get.onClick {
            showConfirmDialog("是否领取巡查任务") {
                receiveTask()
            }
        }
        tv_status_start.onClick {
            showConfirmDialog("是否开始巡查任务") {
                startTask()
            }
        }
        tv_status_cancel.onClick {
            showConfirmDialog("是否取消任务") {
                cancelTask()
            }
        }
        ll_status_end.onClick {
            // The same button either ends a running patrol or resumes one that this fragment has
            // not yet timed.
            confirmEndOrContinue()
        }
        iv_patrol_back.onClick {
            goBack()
        }

    }

    private fun confirmEndOrContinue() {
        // -1 means no timer has run here, so the button reads as "continue", and confirming it
        // restarts recording through showEndStatus.
        if (elapsedSeconds != -1L) {
            showConfirmDialog("是否结束巡查任务") {
                endTask()
            }
        } else {
            showConfirmDialog("是否继续巡查任务") {
                showEndStatus()
            }
        }
    }

    override fun interceptBack(): Boolean {
        // Returning true consumes the back press, so a running patrol cannot be left without
        // ending it or cancelling the dialog.
        if (isPatrolling) {
            showConfirmDialog("请先结束巡查任务") {
                endTask()
            }
            return true
        }
        return false
    }

    private fun showConfirmDialog(title: String, onConfirm: () -> Unit) {
        MessageUtils.showDialog(
            mActivity,
            title,
            "取消",
            "确定",
            object : OnButtonClickListener {
                // Cancelling does nothing; the action runs only from the right-hand confirm
                // button.
                override fun onLeftClick() {
                }

                override fun onRightClick() {
                    onConfirm()
                }
            }
        )
    }

    /**
     * 校验权限
     */
    @SuppressLint("CheckResult")
    private fun checkLocationPermission() {
        // When permission is already granted, the runtime request is skipped and tracking is
        // turned on directly.
        if (taskViewModel.hasLocationPermission(mActivity)) {
            enableTracking()
            return
        }
        RxPermissions(mActivity).request(
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
        ).subscribe(Consumer<Boolean> {
            // The result is false unless both location permissions are granted, and a denial
            // closes the whole activity.
            if (!it) {
                showPermissionDenied()
            } else {
                enableTracking()
            }
        })
    }

    /**
     * 领取任务
     */
    private fun receiveTask() {
        taskViewModel.fetchTask(taskKey)
    }

    /**
     * 取消任务.
     */
    private fun cancelTask() {
        taskViewModel.cancelTask(taskId)
    }

    /**
     * 结束巡查任务
     */
    private fun endTask() {
        taskViewModel.endTask(taskId)
    }

    /**
     * 开始巡查任务
     */
    private fun startTask() {
        taskViewModel.startTask(taskId)
    }


    private fun observeData() {
        observeTrace()
        observeTaskDetail()
        observeTaskError()
        observeTaskReset()
        observeTaskFinish()
        observeTaskStatus()
        observeSubmitResult()
    }

    /**
     * 观察提交结果
     */
    private fun observeSubmitResult() {
        // Each non-null upload result clears the uploaded points, so the next upload sends only
        // newer ones. Once the patrol has ended, it also clears the drawn line and reloads the
        // detail.
        taskViewModel.taskTraceUpLiveData.observeForever(Observer<Any> {
            if (it == null) return@Observer
            mapClient.clearTrackPoints()
            if (!isPatrolling) {
                mapClient.clearPaintLine(true)
                // 结束任务之后，刷新数据
                loadTaskDetail()
            }
        }.also { submitObserver = it })
    }

    /**
     * 观察任务取消
     */
    private fun observeTaskStatus() {
        taskViewModel.taskCancelLiveData.observe(this, Observer {
            if (it == null) return@Observer
            loadTaskDetail()
        })
    }

    /**
     * 观察任务结束
     */
    private fun observeTaskFinish() {
        taskViewModel.taskEndLiveData.observe(this, Observer {
            if (it == null) return@Observer
            // The flag is cleared before uploading so that the upload-result observer treats this
            // upload as final and reloads the detail.
            isPatrolling = false
            uploadTrace()
        })
    }

    /**
     * 观察任务开始
     */
    private fun observeTaskReset() {
        taskViewModel.taskStartLiveData.observe(this, Observer {
            if (it == null) return@Observer
            // Setting 0 instead of -1 makes the next detail render for status 1 call showEndStatus
            // directly rather than show the continue button.
            elapsedSeconds = 0
            loadTaskDetail()
        })
    }

    /**
     * 观察任务领取
     */
    private fun observeTaskError() {
        taskViewModel.taskGetLiveData.observe(this, Observer {
            if (it == null) return@Observer
            loadTaskDetail()
        })
    }

    /**
     * 观察轨迹加载
     */
    private fun observeTrace() {
        taskViewModel.traceLiveData.observe(this, Observer {
            // A null result or null rows is treated as an empty list.
            val rows = it?.rows.orEmptyList()
            if (rows.isEmpty()) {
                // With no stored track, only live location is enabled; otherwise every row's trail
                // is parsed and appended, then one polyline is drawn and the map zooms to it.
                checkLocationPermission()
            } else {
                rows.forEach { item ->
                    val points = taskViewModel.parseTrail(item.trailRecord.orEmptyString())
                    mapClient.appendPoints(points)
                }
                mapClient.drawPolyline()
                mapClient.zoomToTrack()
            }
        })
    }

    /**
     * 观察任务详情
     */
    private fun observeTaskDetail() {
        taskViewModel.taskDetailLiveData.observe(this, Observer {
            if (it == null) return@Observer
            bindTaskDetail(it)
            // A null status becomes 0, which loads no trace.
            handleStatus(it.status.orZeroInt())
        })
    }

    /**
     * 处理状态
     */
    private fun handleStatus(status: Int) {
        // The trace is fetched only for statuses 1 and 2; other statuses only render the detail.
        if (status == 1 || status == 2) {
            taskViewModel.loadTrace(taskKey)
        }

    }

    @SuppressLint("SetTextI18n")
    private fun bindTaskDetail(bean: TaskMapDetail) {
        val point = bean.pointsValue.orZeroLong().toString()
        // 任务开始时间
        val startTaskTime = taskViewModel.formatTime(bean.startTime.orZeroLong())
        // 任务结束时间
        val endTaskTime = taskViewModel.formatTime(bean.endTime.orZeroLong())
        // 开始时间
        val startTime = bean.taskUserVo?.startTime.orZeroLong()
        // 结束时间
        val endTime = bean.taskUserVo?.endTime.orZeroLong()
        // 任务id
        taskId = bean.taskUserVo?.primaryKey.orEmptyString()
        // A null pointsValue is shown as "+0".
        tv_point.text = "+$point"
        tv_task_time.text = "巡查计划: ${startTaskTime}-$endTaskTime"
        taskViewModel.setTimeTextOrHide(tv_task_start_time, startTime, "开始时间: ")
        taskViewModel.setTimeTextOrHide(tv_task_end_time, endTime, "结束时间: ")
        taskViewModel.setTextOrHide(tv_start_status, taskViewModel.getLateTag(bean))
        taskViewModel.setTextOrHide(tv_end_status, taskViewModel.getEarlyLeaveTag(bean))
        // Must follow the taskId assignment above, because the status views branch on whether
        // taskId is empty.
        updateStatusViews(bean)
        // This user start time is the base of the elapsed-time text, and 0 makes that text show
        // all zeros.
        taskStartTime = bean.taskUserVo?.startTime.orZeroLong()
        tv_report.visibility = if (TextUtils.isEmpty(taskId)) View.INVISIBLE else View.VISIBLE
    }

    private fun updateStatusViews(bean: TaskMapDetail) {
        // hide views
        hideStatusViews()
        // An empty taskId means the user holds no record for this task. It shows "ended" once the
        // plan end time has passed, and the receive button otherwise.
        if (TextUtils.isEmpty(taskId)) {
            if (isTaskExpired(bean)) {
                showEndedStatus(bean)
            } else {
                tv_status_get.visibility = View.VISIBLE
            }
        } else {
            // taskCompleteStatus 0 and 3 show receive, 1 shows continue or end, 2 shows ended, and
            // 4 shows start and cancel. Any other value leaves every status view hidden.
            when (bean.taskUserVo?.taskCompleteStatus.orZeroInt()) {
                0 -> {
                    tv_status_get.visibility = View.VISIBLE
                }
                1 -> {
                    showContinueStatus()
                }
                2 -> {
                    showEndedStatus(bean)
                }
                3 -> {
                    tv_status_get.visibility = View.VISIBLE
                }
                4 -> {
                    showStartStatus()
                }
            }
        }
    }

    // 根据结束时间和当前时间判断是否过期
    private fun isTaskExpired(bean: TaskMapDetail): Boolean {
        val currentTime = System.currentTimeMillis()
        val endTime = bean.endTime.orZeroLong() // 任务计划结束时间
        // A null endTime becomes 0, so such a task always counts as expired; for example, an
        // endTime of 1000 is already past.
        return currentTime > endTime
    }


    private fun showStartStatus() {
        tv_status_start.visibility = View.VISIBLE
        tv_status_cancel.visibility = View.VISIBLE
    }

    private fun showEndedStatus(bean: TaskMapDetail) {
        val status = tv_status_ended
        status.visibility = View.VISIBLE
        // An ended task stops location recording and marks the next timer message to be dropped.
        // Because a dropped message is not re-posted, this stops the one-second loop.
        isPatrolling = false
        stopTracking()
        taskHandler.skipNextTick()
        // No user key gives "ended", a user with start time 0 gives "absent", and any other case
        // gives "completed".
        if (TextUtils.isEmpty(bean.taskUserVo?.userPrimaryKey.orEmptyString())) {
            status.text = "已结束"
        } else if (bean.taskUserVo?.startTime.orZeroLong() == 0L) {
            status.text = "缺勤"
        } else {
            status.text = "已完成"
        }
    }

    private fun showContinueStatus() {
        ll_status_end.visibility = View.VISIBLE
        // With no timer run in this fragment, only the continue button shows and the time text is
        // hidden until the user confirms.
        if (elapsedSeconds == -1L) {
            tv_end_title.text = "继续巡查"
            tv_task_interval.visibility = View.GONE
        } else {
            showEndStatus()
        }

    }

    private fun showEndStatus() {
        // Guards against a second recording session and a second timer message chain when the
        // detail is rendered again.
        if (isPatrolling) return
        // 任务开始定位
        mapClient.setKeepUpdating(true)
        mapClient.startRecording()
        checkLocationPermission()
        startTimer()
        isPatrolling = true
        tv_end_title.text = "结束巡查"
        tv_task_interval.visibility = View.VISIBLE
        updateIntervalText()
    }

    /**
     * 任务时间+记录
     */
    private fun startTimer() {
        // The message code must match the 1234 checked in TaskTimeHandler, or the tick is ignored.
        taskHandler.sendEmptyMessageDelayed(1234, 1000)
    }


    private fun hideStatusViews() {
        taskViewModel.hideView(tv_status_get)
        taskViewModel.hideView(ll_status_end)
        taskViewModel.hideView(tv_status_ended)
        taskViewModel.hideView(tv_status_start)
        taskViewModel.hideView(tv_status_cancel)

    }

    private fun enableTracking() {
        mapClient.setLocationEnabled(true)
    }

    private fun stopTracking() {
        // 结束定位服务
        mapClient.stopRecording()
        mapClient.setKeepUpdating(false)
        mapClient.setLocationEnabled(false)
    }

    private fun showPermissionDenied() {
        ToastUtil2.showToast(mContext, "巡查任务需要获取设备定位权限，请允许权限...")
        mActivity.finish()
    }

    fun onTimerTick() {
        // From 0 the first upload happens at 60. When the timer starts from -1, the first tick
        // brings it to 0 and uploads at once.
        elapsedSeconds++
        if (tv_task_interval.visibility == View.GONE) {
            tv_task_interval.visibility = View.VISIBLE
        }
        // 更新布局显示信息
        updateIntervalText()
        // 每隔一分钟上传数据
        if (elapsedSeconds % 60 == 0L) {
            uploadTrace()
        }
    }

    /**
     * 上传轨迹
     */
    private fun uploadTrace() {
        // 分段上传点位
        taskViewModel.uploadTrace(mapClient.trackPoints, taskKey)
    }

    private fun updateIntervalText() {
        val currentTime = System.currentTimeMillis()
        // s 转化 10s --> 00 : 00 : 10
        val seconds = (currentTime - taskStartTime) / 1000
        // The text is measured from the user start time, not from elapsedSeconds; for example, a
        // start 3725000 ms ago passes 3725 to getTimeText.
        val timeContent = if (taskStartTime == 0L) {
            "00 : 00 : 00"
        } else {
            seconds.getTimeText()
        }
        tv_task_interval.text = timeContent
    }

    override fun onResume() {
        // Forwards lifecycle events to the map controller so that the map view follows the
        // fragment.
        mapClient.onResume()
        super.onResume()
    }

    override fun onPause() {
        mapClient.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        mapClient.onDestroy()
        // Dropping pending ticks stops onTimerTick from touching views after they are gone, and
        // the forever observer is detached here because nothing else removes it.
        taskHandler.removeCallbacksAndMessages(null)
        submitObserver?.let { taskViewModel.taskTraceUpLiveData.removeObserver(it) }
        super.onDestroyView()
    }

    /**
     * Re-posts message 1234 every second while the fragment reference is alive. The weak reference
     * keeps queued messages from holding on to the fragment.
     */
    class TaskTimeHandler(patrolFragment: PatrolFragment) : Handler() {
        private val fragmentRef = WeakReference(patrolFragment)
        private var skipFlag = false

        /**
         * If no tick is pending, the flag stays set and swallows the first tick of a later timer.
         */
        fun skipNextTick() {
            skipFlag = true
        }

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // Only code 1234 drives the timer. A null message counts as code 0 and is ignored.
            if (msg?.what.orZeroInt() == 1234) {
                if (skipFlag) {
                    skipFlag = false
                    return
                }
                // If the fragment has been collected, the tick is skipped but the next one is
                // still scheduled.
                fragmentRef.get()?.onTimerTick()
                sendEmptyMessageDelayed(1234, 1000)
            }
        }

        companion object
    }

    companion object
}
