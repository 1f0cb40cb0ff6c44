/*
 * Pairs a live record key with that record's start time.
 */
package com.elvitra.maitang.data.bean

data class LiveStartBean(
    val liveRecordKey: String,
    val liveRecordStartTime: Long
)
