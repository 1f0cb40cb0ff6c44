/*
 * Holds three nullable cover widths, which default to 55, 38 and 30 when omitted.
 */
package com.elvitra.maitang.data.bean

data class WidthBean(
    val bigCoverWidth: Float? = 55f,
    val middleCoverWidth: Float? = 38f,
    val smallCoverWidth: Float? = 30f
)
