/*
 * Holds the serializable shapes of a paged commodity listing and a paged category listing. Each
 * page pairs a total count with its list of rows.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

class Commodity {
    data class CommodityBean(
        val total: Int,
        val rows: List<CommodityInfoBean>
    ):Serializable

    data class CommodityTypeBean(
        val total: Int,
        val rows: List<CommodityTypeInfoBean>
    ):Serializable

    data class CommodityTypeInfoBean(
        val categoryIconUrl: String = "",
        val categoryName: String = "",
        val key: String = ""
    ):Serializable

    /**
     * Only key has no default, so every caller must supply it.
     */
    data class CommodityInfoBean(
        val commodityName: String = "",
        val photoUrl: String = "",
        val price: String = "",
        val summary: String = "",
        val key: String
    ) : Serializable
}
