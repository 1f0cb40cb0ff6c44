/*
 * Carries one user's profile, community location, counters, points balances, roles and identities
 * as a single immutable value, with equals, hashCode and copy from the data class and Java
 * serialization from Serializable.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

/**
 * Only the first eleven properties have defaults (empty strings, zero counts, false); every later
 * one must be passed by the caller. Serializing succeeds only if the non-null objects held in the
 * lists, maps and Any properties are serializable too.
 */
data class UserInfoBean(
    val key: String = "",
    val nickname: String ="",
    val avatarUrl: String = "",
    val phone: String = "",
    val communityName: String = "",
    val buildingName: String = "",
    val unitName: String = "",
    val messageNum: Int = 0,
    val toPayCostNum: Int = 0,
    val newCouponNum: Int = 0,
    val isValidate:Boolean =false, //认证信息
    val couponNum: String,
    val topicNum: String,
    val mahjongNum: String,
    val accountBalance: String,
    val pointsShopMall: Float,
    val greenPoints: Float,
    val medalList: List<Medal>?,
    val roleList: List<RoleBean>,
    val memberAddress: Map<String, Any>,
    val receiveAddress: Map<String, Any>,
    val identityList: MutableList<UserIdentity>,
    val identityTypeList: MutableList<String>?,
    val attentionNum: String,
    val avatar: String,
    val birthday: Any,
    val certificationStatus: Int,
    val collectionNum: String,
    val education: String,
    val fansNum: String,
    val goodNum: String,
    val hobby: String,
    val idCardBack: Any,
    val idCardFront: Any,
    val idCardNo: Any,
    val invitationCode: String,
    val isAttention: Boolean,
    val occupation: String,
    val personalSignature: Any,
    val remark: String,
    val sex: Int,
    val userName: String
):Serializable
