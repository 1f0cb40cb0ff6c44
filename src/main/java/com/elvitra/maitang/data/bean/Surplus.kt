/*
 * Holds serializable surplus data: a total count and a list of rows with category, price, creator
 * and key fields.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

class Surplus {
    /**
     * Nested, not inner, so serializing it doesn't need the non-Serializable Surplus.
     */
    data class SurplusBean(
            val total: Int,
            val rows: List<SurplusInfoBean>
    ): Serializable

    data class SurplusInfoBean(
            val categoryName: String,
            val categoryKey: String,
            val idleDesc: String,
            val createTimeDesc: String,
            val coverUrl: String,
            val price: String,
            val summary: String,
            val createUserName: String,
            val createUserImg: String,
            val primaryKey: String
    ): Serializable
}
