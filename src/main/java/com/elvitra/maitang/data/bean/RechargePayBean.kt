/*
 * Immutable holder for one string, content, with value-based equality and copy generated by data
 * class.
 */
package com.elvitra.maitang.data.bean

data class RechargePayBean(
    val content:String
)
