/*
 * Serializable holder for one nullable ResourceVo, which Medal reaches through medalDef.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

data class MedalInfo(
    val resourceVo: ResourceVo?
):Serializable
