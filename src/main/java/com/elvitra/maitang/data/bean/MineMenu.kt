/*
 * Wraps the MenuBean entries in rows, and unlike the Medal beans it is not Serializable.
 */
package com.elvitra.maitang.data.bean

data class MineMenu(
    val rows: List<MenuBean>
)
