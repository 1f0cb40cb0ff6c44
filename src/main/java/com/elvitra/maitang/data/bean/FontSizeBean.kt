/*
 * Holds one font size per text role, such as titles, content, tabs, navigation, buttons and forms,
 * each with its own default value.
 */
package com.elvitra.maitang.data.bean

/**
 * Defaults apply only when an argument is omitted; passing null explicitly keeps null, so readers
 * must handle null.
 */
data class FontSizeBean(
    val bigTitleFontSize: Float? = 23f,
    val primaryTitleFontSize: Float? = 17f,
    val middleTitleFontSize: Float? = 15f,
    val smallTitleFontSize: Float? = 13f,
    val miniTitleFontSize: Float? = 11f,
    val primaryContentFontSize: Float? = 15f,
    val subContentFontSize: Float? = 13f,
    val tabFontSize: Float? = 17f,
    val navFontSize: Float? = 10f,
    val bigBtnFontSize: Float? = 15f,
    val smallBtnFontSize: Float? = 14f,
    val miniBtnFontSize: Float? = 12f,
    val formFontSize: Float? = 15f
)
