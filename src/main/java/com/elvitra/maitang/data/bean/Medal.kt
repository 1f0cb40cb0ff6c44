/*
 * Serializable wrapper for one nullable MedalInfo, so a Medal can carry none.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

data class Medal(
    val medalDef: MedalInfo?
):Serializable
