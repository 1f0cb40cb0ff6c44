/*
 * Shared gateway for task calls: each method passes one service request, built from a key or a
 * parameter map, plus the caller's LiveData to requestData from BaseRepository, and returns
 * nothing. The private constructor leaves get() as the only way to obtain the instance, which
 * TaskViewModelFactory hands to TaskTraceViewModel. Map arguments are forwarded untouched, so
 * their keys must match what the service endpoint expects.
 */
package com.elvitra.maitang.task

import androidx.lifecycle.MutableLiveData
import com.elvitra.maitang.base.BaseRepository
import com.elvitra.maitang.data.bean.RunningBean
import com.elvitra.maitang.data.bean.TaskMapDetail
import com.elvitra.maitang.data.bean.TraceResponse

class TaskRepository private constructor() : BaseRepository() {

    companion object {
        @Volatile
        private var instance: TaskRepository? = null

        private fun setInstance(task: TaskRepository?) {
            instance = task
        }

        private fun getInstance() = instance

        fun get(): TaskRepository {
            // The second null check inside the lock stops two threads that both saw null from
            // creating separate instances, and @Volatile publishes the stored reference to other
            // threads.
            return getInstance() ?: synchronized(this) {
                getInstance() ?: TaskRepository().also {
                    setInstance(it)
                }
            }
        }
    }

    fun observeTrace(map: Map<String, Any>, liveData: MutableLiveData<TraceResponse>){
        requestData(service.listTaskTrail(map),liveData)
    }

    fun observeTaskMapDetail(primaryKey: String, liveData: MutableLiveData<TaskMapDetail>) {
        requestData(service.queryTaskDetail(primaryKey),liveData)
    }

    fun createRunningTrail(map: Map<String, Any>, liveData: MutableLiveData<Any>) {
        requestData(service.createRunningTrail(map),liveData)
    }

    /**
     * Starts the user's task.
     */
    fun startUserTask(primaryKey: String,liveData: MutableLiveData<Any>) {
        requestData(service.startUserTask(primaryKey),liveData)
    }

    /**
     * Completion goes through completeUserTask with a key, while endRunningTask below calls
     * endUserTask with a map; the two are separate service calls.
     */
    fun finishTask(primaryKey: String,liveData: MutableLiveData<Any>) {
        requestData(service.completeUserTask(primaryKey),liveData)
    }

    fun cancelTask(primaryKey: String,liveData: MutableLiveData<Any>) {
        requestData(service.cancelUserTask(primaryKey),liveData)
    }

    /**
     * Posts a stretch of the patrol trail.
     */
    fun createTaskTrail(map: Map<String, Any>,liveData: MutableLiveData<Any>) {
        requestData(service.createTaskTrail(map),liveData)
    }

    fun observeRunningTask(taskId: String, liveData: MutableLiveData<RunningBean>) {
        requestData(service.queryRunningTask(taskId),liveData)
    }

    /**
     * Starting a running task posts the map to createRunningTask, not to startUserTask, which
     * takes only a key.
     */
    fun startRunningTask(map: Map<String, Any>,liveData: MutableLiveData<Any>) {
        requestData(service.createRunningTask(map),liveData)
    }

    fun endRunningTask(map: Map<String, Any>,liveData: MutableLiveData<Any>) {
        requestData(service.endUserTask(map),liveData)
    }

    fun createUserTask(map: Map<String, Any>,liveData: MutableLiveData<Any>) {
        requestData(service.createUserTask(map),liveData)
    }

}
