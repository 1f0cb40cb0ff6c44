/*
 * Holds three border color strings, each with a preset default that applies only when its
 * constructor argument is omitted, not when null is passed.
 */
package com.elvitra.maitang.data.bean

data class BorderColorBean(
    val primaryBorderColor: String? = "#29C37F",
    val warnBorderColor: String? = "#FF6159",
    val disabledBorderColor: String? = "#8C97A4"
)
