/*
 * One entry: the amount as a Double, with time and type kept as strings.
 */
package com.elvitra.maitang.data.bean

data class RechargeHistoryInfo(
    val amount: Double,
    val createTimeDesc: String,
    val typeName: String
)
