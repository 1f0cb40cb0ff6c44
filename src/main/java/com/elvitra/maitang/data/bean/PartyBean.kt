/*
 * Pairs an integer total with a list of PartyInfoBean rows, without Serializable.
 */
package com.elvitra.maitang.data.bean

data class PartyBean(
        val total: Int,
        val rows: List<PartyInfoBean>
)
