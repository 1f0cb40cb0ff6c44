/*
 * Paged query parameters for one target key, defaulting to ten per page in create_time order.
 */
package com.elvitra.maitang.data.bean

class SquareParams{
data class SquareNewParams(
        val targetKey: String,
        val currentPage: Int,
        val orderColumn: String = "create_time",
        val pageSize: Int = 10,
)
}
