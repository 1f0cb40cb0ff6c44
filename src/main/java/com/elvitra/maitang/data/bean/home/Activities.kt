/*
 * Holds one activity record as an immutable set of properties covering timing, status, counters,
 * media links and ownership keys, plus a nested ActivityConfig.
 */
package com.elvitra.maitang.data.bean.home

/**
 * As a data class, its equality, hashCode, toString, copy and componentN functions derive from
 * every constructor property. Properties typed Any accept any type but are still non-null, so
 * direct constructor calls must supply some value for each.
 */
data class Activities(
    val activityConfig: ActivityConfig,
    val activityIntroduction: String,
    val activityStatus: Int,
    val activityTemplateKey: Any,
    val address: Any,
    val area: Any,
    val attendNumber: Int,
    val attendStatus: Int,
    val attendUserImgList: Any,
    val beginTime: Long,
    val beginTimeDesc: String,
    val bizActivityStatus: Int,
    val city: Any,
    val country: Any,
    val coverKey: String,
    val coverUrl: String,
    val createTime: Long,
    val deleteReason: Any,
    val deleteTime: Any,
    val deleteUser: Any,
    val endTime: Long,
    val form: String,
    val isTemplate: Int,
    val name: String,
    val pictureIntroduction: Any,
    val primaryKey: String,
    val projectKey: Any,
    val province: Any,
    val qrCodeUrl: String,
    val smsFrequency: Any,
    val smsTemplate: Any,
    val sponsorName: Any,
    val sponsorPhone: Any,
    val status: Int,
    val stickCategoryKey: Any,
    val stickInteractNumber: Int,
    val street: Any,
    val type: String,
    val updateTime: Long,
    val updateUser: String,
    val userAvatar: Any,
    val userKey: String,
    val userNickName: Any,
    val winNumber: Any
)
