/*
 * Holds three nullable hex colour strings; each default applies only when the argument is omitted,
 * not when null is passed.
 */
package com.elvitra.maitang.data.bean

data class BackgroundColorBean(
    val primaryBackgroundColor: String? ="#29C37F",
    val pageBackgroundColor: String? ="#F8F9FD",
    val cardBackgroundColor: String? ="#F8F8F8"
)
