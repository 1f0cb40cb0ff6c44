/*
 * Holds one price record: base, discount and points prices, a min–max range, and its type code and
 * name.
 */
package com.elvitra.maitang.data.bean

data class Price(
    val discountEndTime: Any,
    val discountPrice: Double,
    val discountStartTime: Any,
    val maxPrice: Double,
    val minPrice: Double,
    val points: Double,
    val price: Double,
    val priceType: Int,
    val priceTypeName: String,
    val supportInterval: Int
)
