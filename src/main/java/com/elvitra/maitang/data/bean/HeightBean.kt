/*
 * Four nullable Float heights, each defaulting to a fixed value when omitted.
 */
package com.elvitra.maitang.data.bean

data class HeightBean(
    val bannerHeight: Float? = 184f,
    val bigCoverHeight: Float? = 55f,
    val middleCoverHeight: Float? = 38f,
    val smallCoverHeight: Float? = 30f
)
