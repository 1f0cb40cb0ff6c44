/*
 * Pairs a name string with a StyleBean; either may be null.
 */
package com.elvitra.maitang.data.bean

data class StyleResultBean(
    val jsonName: String?,
    val jsonData: StyleBean?
)
