/*
 * Wraps a single URL string that may be null, so readers must check it.
 */
package com.elvitra.maitang.data.bean

data class ScanUrlBean(
        val url: String?
)
