/*
 * Describes one party entry. Counts such as attendNumber and stickInteractNumber are kept as
 * Strings, while both status fields are Ints.
 */
package com.elvitra.maitang.data.bean

data class PartyInfoBean(
    val primaryKey: String,
    val type: String,
    val name: String,
    val activityIntroduction: String,
    val userAvatar: String,
    val userNickName: String,
    val coverUrl: String,
    val activityStatus: Int,
    val stickInteractNumber: String,
    val attendNumber: String,
    val bizActivityStatus: Int,
    val beginTimeDesc:String
)
