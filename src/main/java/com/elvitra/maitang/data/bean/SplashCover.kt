/*
 * Splash cover record: only linkUrl is non-nullable, and fields after linkUrl can be reassigned.
 */
package com.elvitra.maitang.data.bean

data class SplashCover(
    val imgUrl: String?,
    val linkUrl: String,
    var frequency: Int?,
    var primaryKey: String?,
    var status: Int?,
    var streetCode: String?,
    var type: String?,
    var updateTime: Long?,
    var updateUser: String?)
