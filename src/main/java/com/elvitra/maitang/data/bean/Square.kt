/*
 * Response holding code, message, success flag, total count and Row list.
 */
package com.elvitra.maitang.data.bean

data class Square(
    val code: String,
    val extend: Extend,
    val key: Any,
    val message: String,
    val rows: List<Row>,
    val success: Boolean,
    val total: Int
)
