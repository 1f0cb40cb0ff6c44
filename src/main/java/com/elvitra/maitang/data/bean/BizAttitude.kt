/*
 * Groups good and bad flags, their untyped detail lists, a non-null bizKey, and good, bad, comment
 * and transSend totals in one data class.
 */
package com.elvitra.maitang.data.bean

data class BizAttitude(
        val bad: Boolean,
        val badDetails: List<Any>,
        val badTotal: Int,
        val bizKey: Any,
        val commentTotal: Int,
        val good: Boolean,
        val goodDetails: List<Any>,
        val goodTotal: Int,
        val transSendTotal: Int
)
