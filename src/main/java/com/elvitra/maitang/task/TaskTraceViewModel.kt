/*
 * Validates task keys, builds request maps and hands them to TaskRepository, together with the
 * LiveData field that observers of that action watch. Every public action first checks its key. An
 * empty key shows a toast and stops there, so no request is made. Location trails go out as
 * strings built by toTrailString and come back as lists through parseTrail and parseLatLng. The
 * rest are view helpers: late and early-leave tags from TaskMapDetail times, show-or-hide text
 * setters, a location permission check and date formatting.
 */
package com.elvitra.maitang.task

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.baidu.mapapi.model.LatLng
import com.syvara.core.config.LibraryConfig
import com.syvara.core.app.net.base.viewmodel.BaseViewModel
import com.syvara.core.utils.TimeUtils
import com.syvara.core.utils.PermissionUtils
import com.syvara.core.utils.ToastUtil2
import com.elvitra.maitang.data.bean.RunningBean
import com.elvitra.maitang.data.bean.TaskMapDetail
import com.elvitra.maitang.data.bean.TraceResponse
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.util.UserPrefs

class TaskTraceViewModel(private val taskRepository: TaskRepository) : BaseViewModel<TaskRepository>() {
    /**
     * Task-flow result holders, one per action. Because they are lazy, each MutableLiveData is
     * created on first access, whether that comes from a repository call or from an observer.
     */
    val traceLiveData: MutableLiveData<TraceResponse> by lazy { MutableLiveData<TraceResponse>() }
    val taskDetailLiveData by lazy { MutableLiveData<TaskMapDetail>() }
    val taskGetLiveData: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }
    val taskStartLiveData: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }
    val taskEndLiveData: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }
    val taskCancelLiveData by lazy { MutableLiveData<Any>() }
    val taskTraceUpLiveData: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }


    /**
     * Result holders for the running flow, which uses separate repository endpoints and parameter
     * names such as taskKey and primaryKey.
     */
    val runningDetailLiveData by lazy { MutableLiveData<RunningBean>() }
    val runningStartLiveData by lazy { MutableLiveData<Any>() }
    val runningEndLiveData by lazy { MutableLiveData<Any>() }
    val runningUpTraceLiveData by lazy { MutableLiveData<Any>() }
    val runningScanLiveData by lazy { MutableLiveData<Any>() }


    fun loadRunningDetail(taskId: String) {
        // checkNotEmpty returns true when the id is empty, so this early return skips the request
        // after the toast.
        if (checkNotEmpty(taskId, "任务id为空")) return
        taskRepository.observeRunningTask(taskId, runningDetailLiveData)
    }

    fun loadTrace(taskKey: String) {
        if (checkNotEmpty(taskKey)) return
        taskRepository.observeTrace(mapOf("taskPrimaryKey" to taskKey), traceLiveData)
    }

    fun loadTaskDetail(taskKey: String) {
        if (checkNotEmpty(taskKey)) return
        taskRepository.observeTaskMapDetail(taskKey, taskDetailLiveData)
    }

    fun fetchTask(taskKey: String) {
        if (checkNotEmpty(taskKey)) return
        taskRepository.createUserTask(mapOf("taskPrimaryKey" to taskKey), taskGetLiveData)
    }

    fun startTask(taskKey: String) {
        if (checkNotEmpty(taskKey)) return
        taskRepository.startUserTask(taskKey, taskStartLiveData)
    }

    fun startRunning(taskKey: String) {
        if (checkNotEmpty(taskKey, "任务id为空")) return
        val userPrimaryKey = UserPrefs.userKey
        taskRepository.startRunningTask(
            mapOf("taskKey" to taskKey, "userPrimaryKey" to userPrimaryKey),
            runningStartLiveData
        )
    }

    fun endTask(taskKey: String) {
        if (checkNotEmpty(taskKey)) return
        taskRepository.finishTask(taskKey, taskEndLiveData)
    }

    fun endRunning(taskKey: String) {
        if (checkNotEmpty(taskKey, "任务id为空")) return
        // The running end request sends the key under "primaryKey", unlike startRunning, which
        // uses "taskKey".
        taskRepository.endRunningTask(mapOf("primaryKey" to taskKey), runningEndLiveData)
    }

    fun cancelTask(taskKey: String) {
        if (checkNotEmpty(taskKey)) return
        taskRepository.cancelTask(taskKey, taskCancelLiveData)
    }

    fun uploadTrace(list: List<LatLng>, primaryKey: String) {
        if (checkNotEmpty(primaryKey)) return
        // An empty point list is dropped silently: no toast and no request, unlike an empty key.
        if (list.isEmpty()) return
        val trace = toTrailString(list)
        val map = mapOf(
            "trailRecord" to trace,
            "taskPrimaryKey" to primaryKey
        )
        taskRepository.createTaskTrail(map, taskTraceUpLiveData)
    }

    fun uploadRunningTrace(
        list: List<LatLng>,
        taskId: String,
        taskUserId: String,
        walkDistance: Int,
        walkStep: Int
    ) {
        // trailType 1 marks a walking trail upload. Unlike the task methods, no key check runs
        // here. An empty taskId or taskUserId is simply left out of the map by buildTrailParams.
        val map = buildTrailParams(1, taskId = taskId, taskUserId = taskUserId, list = list, walkDistance = walkDistance, walkStep = walkStep)
        taskRepository.createRunningTrail(map, runningUpTraceLiveData)
    }

    fun scanRunning(qrcodeId: String, taskId: String, taskUserId: String, point: LatLng) {
        // trailType 2 marks a QR scan. The single point becomes a one-entry trailRecord, and
        // walkDistance and walkStep fall back to 0.
        val map = buildTrailParams(2, qrcodeId, taskId, taskUserId, listOf(point))
        taskRepository.createRunningTrail(map, runningScanLiveData)
    }

    private fun buildTrailParams(
        trailType: Int,
        qrcodeId: String = "",
        taskId: String = "",
        taskUserId: String = "",
        list: List<LatLng> = emptyList(),
        walkDistance: Int = 0,
        walkStep: Int = 0
    ): Map<String, Any> {
        // userId, trailType, walkDistance and walkStep are always present. The other keys appear
        // only when their value is non-empty. For example, scanRunning("q1", "", "u9", p) yields
        // userId, trailType=2, qrcodeId, taskUserId, trailRecord, walkDistance=0 and walkStep=0,
        // with no taskId.
        val map = HashMap<String, Any>()
        val userId = UserPrefs.userKey
        map["userId"] = userId
        map["trailType"] = trailType
        if (!TextUtils.isEmpty(qrcodeId)) map["qrcodeId"] = qrcodeId
        if (!TextUtils.isEmpty(taskId)) map["taskId"] = taskId
        if (!TextUtils.isEmpty(taskUserId)) map["taskUserId"] = taskUserId
        if (list.isNotEmpty()) map["trailRecord"] = toTrailString(list)
        map["walkDistance"] = walkDistance
        map["walkStep"] = walkStep
        return map
    }

    // Points as "lat,lng" pairs separated by ";"
    private fun toTrailString(list: List<LatLng>): String {
        val trace = StringBuffer("")
        // The separator is written before every point except the first. Two points (30.1, 120.2)
        // and (30.3, 120.4) give "30.1,120.2;30.3,120.4", with no trailing ";".
        list.forEachIndexed { index, latLng ->
            if (index != 0) trace.append(";")
            trace.append("${latLng.latitude},${latLng.longitude}")
        }
        return trace.toString()
    }

    // Shows toastMsg and returns true when key is empty
    private fun checkNotEmpty(key: String?, toastMsg: String = "获取任务key为空"): Boolean {
        if (TextUtils.isEmpty(key)) {
            ToastUtil2.showToast(LibraryConfig.getInstance().context, toastMsg)
            return true
        }
        return false
    }

    fun parseTrail(latLonStr: String): MutableList<LatLng> {
        val locations = ArrayList<LatLng>()
        // dropLastWhile removes only trailing empty pieces, so "a,b;c,d;" gives two entries. An
        // empty piece in the middle still reaches parseLatLng, which returns null for it, so it is
        // skipped.
        val latLonStrs = latLonStr.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (latLonStr in latLonStrs) {
            val location = parseLatLng(latLonStr)
            if (location != null) locations.add(location)
        }
        return locations
    }

    fun parseLatLng(latLonStr: String?): LatLng? {
        if (latLonStr == null || latLonStr == "" || latLonStr == "[]") {
            return null
        }
        val loc = latLonStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (loc.size == 2) LatLng(loc[0].toDouble(), loc[1].toDouble()) else null
    }

    // Late when the actual start is more than one minute after the scheduled start
    fun getLateTag(bean: TaskMapDetail): String {
        // A user start time of 0 or null means the task was not started, so no tag is shown.
        if (NullSafeDefaults.orZeroLong(bean.taskUserVo?.startTime) == 0L) return ""
        // Times are compared in milliseconds. With a scheduled start of 1,000,000, an actual start
        // of 1,060,001 is late, while 1,060,000 is not.
        if (NullSafeDefaults.orZeroLong(bean.taskUserVo?.startTime) > NullSafeDefaults.orZeroLong(bean.startTime) + 1000 * 60) {
            return "迟到"
        }
        return ""
    }

    fun getEarlyLeaveTag(bean: TaskMapDetail): String {
        if (NullSafeDefaults.orZeroLong(bean.taskUserVo?.endTime) == 0L) return ""
        // There is no grace period here: any actual end earlier than the scheduled end, even by
        // one millisecond, is tagged.
        if (NullSafeDefaults.orZeroLong(bean.taskUserVo?.endTime) < NullSafeDefaults.orZeroLong(bean.endTime)) {
            return "早退"
        }
        return ""
    }

    fun setTextOrHide(textView: TextView, content: String, isSetText: Boolean = true) {
        // Empty content hides the view with GONE and leaves its old text in place. isSetText=false
        // only toggles visibility.
        textView.visibility = if (TextUtils.isEmpty(content)) View.GONE else {
            if (isSetText) textView.text = content
            View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    fun setTimeTextOrHide(
        textView: TextView,
        time: Long,
        content: String,
        isSetText: Boolean = true
    ) {
        // A time of 0 means no value, so the view is hidden. Otherwise content is used as a prefix
        // to the formatted time.
        textView.visibility = if (0L == time) View.GONE else {
            if (isSetText) textView.text = content + formatTime(time)
            View.VISIBLE
        }
    }

    fun hideView(view: View) {
        // Only a visible view is changed. It becomes INVISIBLE and keeps its layout space, and a
        // GONE view stays GONE.
        if (view.visibility == View.VISIBLE)
            view.visibility = View.INVISIBLE
    }

    fun hasLocationPermission(activity: Activity): Boolean {
        // Both coarse and fine location are passed in a single check.
        return PermissionUtils.hasPermissions(
            activity,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    /**
     * This pattern is used for every time shown through setTimeTextOrHide.
     */
    private val dateFormat = "yyyy/MM/dd HH:mm"
    fun formatTime(time: Long): String {
        return TimeUtils.formatDate(dateFormat, time)
    }
}
