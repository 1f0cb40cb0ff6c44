/*
 * Groups two Serializable data classes under the otherwise empty Order holder. One is a result
 * with an integer total plus a list of rows, and each row describes one ordered commodity.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

class Order {

    data class OrderBean(
            val total: Int,
            val rows: List<OrderInfoBean>
    ): Serializable

    /**
     * totalAmount is held as a String, while state, quantity and type are Ints.
     */
    data class OrderInfoBean(
            val commodityCoverUrl: String,
            val commodityDesc: String,
            val commodityName: String,
            val commodityNum: Int,
            val orderInfoKey: String,
            val commodityInfoKey: String,
            val orderInfoType: Int,
            val orderInfoName: String,
            val propertyManagerPhone: String,
            val state: Int,
            val totalAmount: String
    ): Serializable
}
