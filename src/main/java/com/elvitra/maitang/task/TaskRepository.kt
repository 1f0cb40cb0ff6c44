package com.elvitra.maitang.task

import androidx.lifecycle.MutableLiveData
import com.elvitra.maitang.base.BaseRepository
import com.elvitra.maitang.data.bean.RunningBean
import com.elvitra.maitang.data.bean.TaskMapDetail
import com.elvitra.maitang.data.bean.TraceResponse

/**
 * The private constructor makes get() the only way to obtain an instance.
 */
class TaskRepository private constructor() : BaseRepository() {

    companion object {
        @Volatile
        private var instance: TaskRepository? = null

        private fun setInstance(task: TaskRepository?) {
            instance = task
        }

        private fun getContext() = instance

        /**
         * Double-checked: the volatile read avoids the lock once created; the re-check under the
         * lock prevents a second instance.
         */
        fun get(): TaskRepository {
            return getContext() ?: synchronized(this) {
                getContext() ?: TaskRepository().also {
                    setInstance(it)
                }
            }
        }
    }

    /**
     * Each method hands one service call and the caller's LiveData to requestData; results arrive
     * through that LiveData.
     */
    fun observeTrace(map: Map<String, Any>, liveData: MutableLiveData<TraceResponse>){
        requestData(getService22().A(map),liveData)
    }

    fun observeTaskMapDetail(primaryKey: String, liveData: MutableLiveData<TaskMapDetail>) {
        requestData(getService22().b(primaryKey),liveData)
    }

    fun submitTaskMap(map: Map<String, Any>, liveData: MutableLiveData<Any>) {
        requestData(getService22().F(map),liveData)
    }

    /**
     * c is overloaded: a String key here, and a Map for createTask below.
     */
    fun deleteTask(primaryKey: String,liveData: MutableLiveData<Any>) {
        requestData(getService22().c(primaryKey),liveData)
    }

    fun finishTask(primaryKey: String,liveData: MutableLiveData<Any>) {
        requestData(getService22().o(primaryKey),liveData)
    }

    fun cancelTask(primaryKey: String,liveData: MutableLiveData<Any>) {
        requestData(getService22().n(primaryKey),liveData)
    }

    /**
     * The map overload of c, unlike deleteTask's String overload.
     */
    fun createTask(map: Map<String, Any>,liveData: MutableLiveData<Any>) {
        requestData(getService22().c(map),liveData)
    }

    fun observeRunningTask(taskId: String, liveData: MutableLiveData<RunningBean>) {
        requestData(getService22().l(taskId),liveData)
    }

    fun updateTask(map: Map<String, Any>,liveData: MutableLiveData<Any>) {
        requestData(getService22().x(map),liveData)
    }

    fun searchTasks(map: Map<String, Any>,liveData: MutableLiveData<Any>) {
        requestData(getService22().s(map),liveData)
    }

    fun queryTasks(map: Map<String, Any>,liveData: MutableLiveData<Any>) {
        requestData(getService22().z(map),liveData)
    }

}
