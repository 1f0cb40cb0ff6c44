/*
 * Pairs a non-null list of Goods rows with a separate integer total that nothing ties to the list
 * size.
 */
package com.elvitra.maitang.data.bean

data class ServiceGoods(
    val rows: List<Goods>,
    val total: Int
)
