/*
 * One custom message: sender name, type code, and optional content and avatar.
 */
package com.elvitra.maitang.data.bean

data class LiveCustomMessage(
    val userName: String,
    val type: Int,
    val content: String = "",
    val userAvatar: String = ""
)
