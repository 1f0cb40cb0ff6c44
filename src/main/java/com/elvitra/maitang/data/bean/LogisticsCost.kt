/*
 * Holds one logistics pricing entry for a region, named by id and name pairs from country down to
 * residence, with fields for who created or updated it and when.
 */
package com.elvitra.maitang.data.bean

/**
 * deliveryMinPrice and freeDeliveryPrice are typed Any, so readers must check their runtime type
 * before using them.
 */
data class LogisticsCost(

    val areaId: String,
    val areaName: String,
    val billingMethod: Int,
    val cityId: String,
    val cityName: String,
    val countryId: String,
    val countryName: String,
    val createTime: Long,
    val createUser: String,
    val deliveryMinPrice: Any,
    val freeDeliveryPrice: Any,
    val logisticsTemplateKey: String,
    val otherLogisticsArea: String,
    val price: String,
    val priceExplain: String,
    val primaryKey: String,
    val provinceId: String,
    val provinceName: String,
    val remark: String,
    val residenceId: String,
    val residenceName: String,
    val status: Int,
    val streetId: String,
    val streetName: String,
    val updateTime: Long,
    val updateUser: String
)
