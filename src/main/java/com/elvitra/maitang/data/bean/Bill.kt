/*
 * Plain data classes for billing: bill type options, a bill list whose rows carry per-fee details,
 * the parameters for creating a payment order, and the key returned after payment. BillBean holds
 * BillInfoBean rows, each with BillDetailListBean entries, and CreateBillParam sends selected
 * BillInfoBean rows back out.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

/**
 * Bill only groups nested classes; they are not inner, so code builds them as Bill.BillBean
 * without a Bill instance.
 */
public class Bill {

    data class BillTypeBean(
            val chargeItem: List<BillTypeInfoBean>
    )

    /**
     * One key/value pair of a bill type list.
     */
    data class BillTypeInfoBean(
            val key: String,
            val value: String
    )

    /**
     * 账单bean
     */
    data class BillBean(
            val total: Int,//总数
            val rows: List<BillInfoBean>,//列表
            val buildArea: String//建筑面积
    ):Serializable

    /**
     * 账单信息
     */
    data class BillInfoBean(
            val calcTotalAmount: Double,//计算总额
            val costName: String,//费项名称
            val endDateDesc: String,
            val stateDateDesc: String,
            val stanAmount: Double,//单价
            val totalDueAmount: Double,//应付
            val isCharge: Int,//是否收费
            val corpCostID: String,//费项Id
            val endDate: Long,
            val id: String,//账单Id
            val stateDate: Long,
            val totalDebtsAmount: Double,//优惠总额
            val totalPrecAmount: Double,//预收总额
            val totalWaivAmount: Double,//减免总额，
            var buildArea: String,//房屋总面积,
            var isCheck:Boolean = false,
            val detailList: List<BillDetailListBean>,
            val feesIdList: List<String>
    ):Serializable

    /**
     * Must stay Serializable, because BillInfoBean is Serializable and holds a list of these.
     */
    data class BillDetailListBean(
            val costName: String,//名称
            val debtsAmount: Double,//优惠额度
            val dueAmount: Double,//付款额
            val endDate: Long,//截止时间
            val feesId: String,//费项ID
            val precAmount: Double,
            val stanAmount: Double,//单价
            val stateDate: Long,
            val waivAmount: Double//减免额
    ):Serializable

    /**
     * Unlike the bill classes, this is not Serializable. The amounts are Strings rather than
     * Doubles, and orderInfoType is 3 unless a caller passes another value.
     */
    data class CreateBillParam(
            val feesList: List<BillInfoBean>,
            val totalAmount: String,
            val payAmount: String,
            val communityKey: String,
            val receiverAddress: String,
            val orderInfoType:Int = 3

    )

    /**
     * 账单支付完成后返回key
     */
    data class BillFinishBean(
        val orderKey:String
    )



}
