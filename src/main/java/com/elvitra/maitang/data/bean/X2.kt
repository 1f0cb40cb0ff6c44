/*
 * All fields are required and immutable; the discount times are typed Any, and prices are strings
 * except discountPrice, a Double.
 */
package com.elvitra.maitang.data.bean

data class X2(val discountEndTime: Any,val discountPrice: Double,val discountStartTime: Any,val maxPrice: String,
              val minPrice: String,val points: String,val price: String,val priceType: Int,
              val priceTypeName: String,val supportInterval: Int)
