/*
 * Pairs recharge rows and their total with the balance, kept as a string.
 */
package com.elvitra.maitang.data.bean

data class RechargeHistoryBean(
    val total: Int,
    val rows: List<RechargeHistoryInfo>,
    val accountBalance: String
)
