/*
 * Holds one member's profile and device details as an immutable value; all twenty-two text fields
 * accept null, while sex and state are required ints.
 */
package com.elvitra.maitang.data.bean

/**
 * As a data class, equality, hashing, toString and copy cover all twenty-four constructor
 * properties.
 */
data class SetInfoBean(
        val appid: String?,
        val avatarPrimaryKey: String?,
        val behaviorFingerprint: String?,
        val birthday: String?,
        val deviceCode: String?,
        val deviceToken: String?,
        val deviceType: String?,
        val email: String?,
        val enterpriseid: String?,
        val idCardNo: String?,
        val inviterMemberKey: String?,
        val memberKey: String?,
        val nickname: String?,
        val personKey: String?,
        val phone: String?,
        val remark: String?,
        val sex: Int,
        val state: Int,
        val userKey: String?,
        val userName: String?,
        val wechatAppid: String?,
        val wechatAvatar: String?,
        val wechatNickname: String?,
        val wechatOpenid: String?
)
