/*
 * Wraps a list of Dicts entries under the single field rows.
 */
package com.elvitra.maitang.data.bean

data class DictsBean(
    val rows: List<Dicts>
)
