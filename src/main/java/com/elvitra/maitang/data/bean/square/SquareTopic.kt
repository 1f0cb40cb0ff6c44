/*
 * Immutable holder pairing response status fields with a list of rows and a total count.
 */
package com.elvitra.maitang.data.bean.square

data class SquareTopic(
    val code: String,
    val extend: Extend,
    val key: Any,
    val message: String,
    val rows: List<Row>,
    val success: Boolean,
    val total: Int
)
