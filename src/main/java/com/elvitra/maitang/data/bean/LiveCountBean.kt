/*
 * Holds a single Long count, num, which has no default.
 */
package com.elvitra.maitang.data.bean

data class LiveCountBean(
    val num: Long
)
