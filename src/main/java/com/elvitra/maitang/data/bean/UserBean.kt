/*
 * Immutable user profile; because it is Serializable, it serializes only if each RoleBean and
 * every value in both address maps is Serializable too.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

data class UserBean(
    val nickname:String = "",
    val avatarUrl:String = "",
    val phone:String = "",
    val imSign:String = "",
    val identityType:String = "",
    val invitationCode:String = "",
    val invitationQrcodeUrl:String = "",
    val roleList:List<RoleBean>,
    val pointsShopMall:Float,
    val isValidate:Boolean = false,
    val memberAddress:Map<String, Any?>,
    val receiveAddress:Map<String, Any?>
):Serializable
