/*
 * A per-user task entry: its own time window, completion status and two keys.
 */
package com.elvitra.maitang.data.bean

data class TaskMapVo(
    val startTime: Long,
    val endTime: Long,
    val taskCompleteStatus: Int,
    val primaryKey: String,
    val userPrimaryKey: String
)
