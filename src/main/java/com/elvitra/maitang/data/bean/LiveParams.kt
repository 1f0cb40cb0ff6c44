package com.elvitra.maitang.data.bean

import com.elvitra.maitang.util.UserPrefs
import java.io.Serializable

/**
 * communityKey's default is read from UserPrefs on each construction, not once.
 */
data class LiveParams(
    val targetKey: String,
    val operateType: String,
    val targetType: String = "live",
    val communityKey: String = UserPrefs.communityKey
):Serializable
