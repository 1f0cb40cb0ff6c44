/*
 * Pairs a string key and login flags with the UserBean carried in extend.
 */
package com.elvitra.maitang.data.bean

data class UserDataBean(
    val key:String = "",
    val newCreateFlag:Boolean?,
    val flag:Boolean?,
    val extend:UserBean,
    val skipOtherLogin:Boolean
)
