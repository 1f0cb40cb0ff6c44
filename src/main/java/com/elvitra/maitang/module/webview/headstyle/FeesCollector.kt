/*
 * Serializes a held list of bill entries to JSON under the key "feesList" and empties that list
 * after each serialization.
 */
package com.elvitra.maitang.module.webview.headstyle

import com.syvara.core.utils.JsonUtils
import com.elvitra.maitang.data.bean.Bill

object FeesCollector {
    private val feesList by lazy { ArrayList<Bill.BillInfoBean>() }
    private val selectFeesList by lazy { ArrayList<Bill.BillInfoBean>() }

    fun toJson(): String {
        val map = mapOf("feesList" to feesList)
        val json = JsonUtils.toJson(map)
        feesList.clear()
        return json
    }
}
