/*
 * Bundles an Int code, success flag, message and key with Row entries, a total and an Extend.
 */
package com.elvitra.maitang.data.bean.square

/**
 * total is its own field and is not computed from rows.
 */
data class SquareTab(
    val code: Int,
    val extend: Extend,
    val key: String,
    val message: String,
    val rows: List<Row>,
    val success: Boolean,
    val total: Int
)
