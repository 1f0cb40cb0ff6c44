/*
 * Pairs a list of FairBean rows with a separate total count.
 */
package com.elvitra.maitang.data.bean.square

/**
 * total is stored independently, so it need not match rows.size.
 */
data class Fair(
    val rows: List<FairBean>,
    val total: Int
)
