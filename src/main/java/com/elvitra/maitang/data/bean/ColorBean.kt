/*
 * Holds default and primary color strings, each with a preset value that applies only when its
 * constructor argument is omitted, not when null is passed.
 */
package com.elvitra.maitang.data.bean

data class ColorBean(
    val defaultColor: String? = "#3333",
    val primaryColor: String? = "#29C37F"
)
