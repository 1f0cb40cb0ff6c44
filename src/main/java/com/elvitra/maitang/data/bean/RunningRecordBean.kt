/*
 * Holds one record: a key, a QR code id, trail text and an integer scanCode.
 */
package com.elvitra.maitang.data.bean

data class RunningRecordBean(
    val primaryKey: String,
    val qrcodeId: String,
    val trailRecord: String,
    val scanCode: Int
)
