/*
 * Holds one content record's text, category, tags, attachments, user details, location and
 * timestamps as immutable properties, with no behaviour beyond what Kotlin generates.
 */
package com.elvitra.maitang.data.bean

/**
 * As a data class, equals and hashCode compare all thirty-three properties, and copy replaces
 * chosen ones; properties typed Any are non-null but untyped, so readers must check their type
 * before use.
 */
data class Row(
    val addressDesc: String,
    val addressLatitude: Any,
    val addressLongitude: Any,
    val attachmentList: List<Attachment>,
    val bizAttitude: BizAttitude,
    val bizCallbackUrl: Any,
    val categoryKey: String,
    val categoryName: String,
    val content: String,
    val contentType: Any,
    val createTime: Long,
    val createTimeDesc: String,
    val dataJson: Any,
    val deleteReason: Any,
    val deleteTime: Any,
    val deleteUser: Any,
    val primaryKey: String,
    val qrCode: String,
    val recommend: Int,
    val respondentList: Any,
    val status: Int,
    val tagList: List<Tag>,
    val title: Any,
    val topOrder: Int,
    val topTime: Any,
    val topicStyle: Any,
    val topicType: Any,
    val updateTime: Long,
    val updateUser: String,
    val userAvatar: String,
    val userDefaultAddress: String,
    val userId: String,
    val userNickName: String
)
