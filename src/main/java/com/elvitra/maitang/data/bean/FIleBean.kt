/*
 * Holds one file record: its key, its URL and a text description.
 */
package com.elvitra.maitang.data.bean

data class FIleBean(
    val key : String,
    val url : String,
    val fileDesc : String
)
