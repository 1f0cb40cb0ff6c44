/*
 * Holds coupon and card data classes under the Ticket class, which has no state of its own.
 * TicketBean carries a total and a list of TicketInfoNewBean rows, and TicketInfoBean wraps one
 * TicketDetailBean under couponGroupVo.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

class Ticket{

    //多合一 优惠券卡券
    data class TicketInfoNewBean(
        val isCard: Boolean,
        val cardKey: String,
        val cardName: String,
        val cardNo: String,
        val cardType: Int,
        val cardStatus: Int,
        val cardStatusName: String,
        val discountPriceLimit: Int = 0,
        val percentOff: Int = 0,
        val priceAvailable: Double = 0.00,
        val preferentialType: Int = 0,
        val priceOff: Double = 0.00,
        val primaryKey: String = "",
        val status: Int = 0,
        val title: String = "",
        val validStartTimeDesc: String = "",
        val validStartTime: String = "",
        val validEndTimeDesc: String = "",
        val validEndTime: String = "",
        val type: Int = 0,
        val useWay: Int = 0
    ) :Serializable

    /**
     * total is stored apart from rows, so nothing here keeps it equal to rows.size; serializing a
     * TicketBean also serializes each row.
     */
    data class TicketBean(
        val total:Int,
        val rows:List<TicketInfoNewBean>
    ):Serializable

    /**
     * Unlike its siblings it does not implement Serializable.
     */
    data class CardInfoBean(
        val key: String,
        val name: String,
        val cardNo: String,
        val cardType: Int,
        val status: Int,
        val statusName: String
    )

    /**
     * couponGroupVo must itself be Serializable for this bean to serialize.
     */
    data class TicketInfoBean(
        val effectiveTimeDesc: String,
        val expirationTimeDesc: String,
        val mobile: String,
        val status: Int,
        val takeStatus: Int,
        val takeTime: String,
        val primaryKey: String,
        val couponGroupVo: TicketDetailBean
    ):Serializable

    /**
     * preferentialType and type are Strings here but Int in TicketInfoNewBean, so values need
     * conversion before comparing across the two.
     */
    data class TicketDetailBean(
        val primaryKey: String,
        val catalogKey: String,
        val conditionValue: Double,
        val couponValue: String,
        val dateType: String,
        val description: String,
        val effectiveTimeDesc: String,
        val expirationTimeDesc: String,
        val fixedBeginTerm: Int,
        val fixedTerm: Int,
        val issueNumber: Int,
        val preferentialType: String,
        val quota: Int,
        val rangeType: Int,
        val rangeValues: String,
        val shopKey: String,
        val statFetchNum: Int,
        val statFetchUserNum: Int,
        val statUseNum: Int,
        val status: Int,
        val stockNumber: Int,
        val title: String,
        val type: String,
        val useMode: String,
        val withSpecial: Int
    ):Serializable
}
