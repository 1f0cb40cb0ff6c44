/*
 * Holds a user's task run: key, start and end times, status, task key, distance and steps.
 */
package com.elvitra.maitang.data.bean

data class RunningUserBean(
    val primaryKey: String,
    val endTime: Long,
    val startTime: Long,
    val status: Int,
    val taskKey: String,
    val walkDistance: Int,
    val walkStep: Int
)
