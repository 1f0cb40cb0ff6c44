/*
 * Holds one product record as read-only properties; being a data class, it gets equals, hashCode,
 * copy and toString built from every constructor field, so two Goods with identical values compare
 * equal.
 */
package com.elvitra.maitang.data.bean

/**
 * Every parameter is non-null and has no default, so all thirty-one must be passed.
 * attributeGroupList, type and unit are typed Any and accept any non-null value.
 */
data class Goods(
    val albumId: String,
    val attributeGroupList: Any,
    val categoryId: String,
    val commodityCode: String,
    val keyword: String,
    val logisticsCostList: List<LogisticsCost>,
    val logisticsTemplateId: String,
    val merchantCategoryId: String,
    val merchantCategoryName: String,
    val merchantId: String,
    val merchantName: String,
    val name: String,
    val newProduct: Int,
    val picUrls: String,
    val icon: String,
    val priceList: List<Price>,
    val priceMap: PriceMap,
    val primaryKey: String,
    val quantity: Int,
    val recommendFlag: Int,
    val sellAd: String,
    val sellPoint: String,
    val shopCategoryId: String,
    val specialOffers: Int,
    val type: Any,
    val unit: Any,
    val salesNumber: String,
    val menuUrl: String,
    val description: String,
    val onlinePrice: String,
    val discountPrice: String
)
