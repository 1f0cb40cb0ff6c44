/*
 * Holds update info; each string may be null, while forceUpdate is a non-null Int.
 */
package com.elvitra.maitang.data.bean

data class UpDateBean(
    val version:String? ,
    val forceUpdate:Int,
    val androidDownloadUrl:String?,
    val description:String?
)
