/*
 * Holds a task's time window, points and status, with a nullable per-user record.
 */
package com.elvitra.maitang.data.bean

data class TaskMapDetail(
    val startTime: Long,
    val endTime: Long,
    val pointsValue: Long,
    val status:Int,
    val taskUserVo: TaskMapVo?
)
