/*
 * Wraps a list of FIleBean records under the single field rows.
 */
package com.elvitra.maitang.data.bean

data class FileData(
    val rows : List<FIleBean>
)
