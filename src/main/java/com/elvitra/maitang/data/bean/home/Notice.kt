/*
 * Immutable record of one notice message: title, content, source, type, redirect target, status
 * and creator/updater audit fields, with timestamps held as Long.
 */
package com.elvitra.maitang.data.bean.home

data class Notice(
    val createTime: Long,
    val createUser: String,
    val createUserName: String,
    val effectTime: Long,
    val expiryTime: Any,
    val messageContent: String,
    val messageSource: String,
    val messageTitle: String,
    val messageType: String,
    val primaryKey: String,
    val redirectUrl: String,
    val status: Int,
    val updateTime: Long,
    val updateUser: String
)
