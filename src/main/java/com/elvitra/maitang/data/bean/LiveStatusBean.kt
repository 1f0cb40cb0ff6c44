/*
 * Bundles live status: identity and status codes, group id, push and pull URLs, record and
 * activity keys, and times.
 */
package com.elvitra.maitang.data.bean

data class LiveStatusBean(
    val identity: Int,
    val imGroupId: String,
    val liveStatus: Int,
    val nextLiveTime: Long,
    val primaryKey: String,
    val pullUrl: String,
    val pushUrl: String,
    val liveRecordKey: String,
    val activityName: String,
    val activityAlbumKey: String,
    val liveRecordStartTime: Long,
    val appDownloadQrcodeUrl:String
)
