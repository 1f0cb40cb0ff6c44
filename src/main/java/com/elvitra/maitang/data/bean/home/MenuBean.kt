/*
 * Carries Menu rows along with a success flag, code, message and total count.
 */
package com.elvitra.maitang.data.bean.home

data class MenuBean(
    val code: String,
    val key: Any,
    val message: String,
    val rows: List<Menu>,
    val success: Boolean,
    val total: Int
)
