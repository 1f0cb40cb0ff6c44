/*
 * Defines an immutable record for one article-like entry, holding its text, cover, author,
 * timestamp, deletion and counter fields as read-only properties.
 */
package com.elvitra.maitang.data.bean.home

/**
 * As a data class, equals, hashCode, toString and copy cover all forty constructor properties; the
 * fields typed Any carry no static type, so reading one as a number or string needs a cast that
 * can fail at runtime.
 */
data class Life(
    val areaList: List<Area>,
    val articleAbstract: String,
    val articleSource: String,
    val articleStyle: Any,
    val articleType: Any,
    val collectionStatus: Boolean,
    val collectionSum: Any,
    val commentNum: Any,
    val commentOpt: Int,
    val contentType: Any,
    val cover: Any,
    val coverUrl: String,
    val createTime: Long,
    val createTimeDesc: Any,
    val createUser: String,
    val deleteReason: Any,
    val deleteTime: Any,
    val deleteUser: Any,
    val deleteUserAvatar: Any,
    val deleteUserNickName: Any,
    val fromId: Int,
    val goodNum: Any,
    val goodStatus: Boolean,
    val primaryKey: String,
    val publishTime: Long,
    val publishUser: String,
    val publishUserAvatar: Any,
    val publishUserNickName: String,
    val qrCode: Any,
    val showCover: Int,
    val status: Int,
    val tags: Any,
    val templateFlag: String,
    val templateKey: Any,
    val title: String,
    val topOrder: Int,
    val topTime: Any,
    val updateTime: Long,
    val updateUser: String,
    val viewNum: Int
)
