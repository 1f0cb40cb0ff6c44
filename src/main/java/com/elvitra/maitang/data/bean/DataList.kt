/*
 * Generic open page holder pairing a total count with one page of rows.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

open class DataList<T> : Serializable {
    var total: Int = 0
    var rows: List<T> = emptyList()
    /**
     * An untouched instance prints total:0,rows:[].
     */
    override fun toString(): String {
        return "total:${total},rows:${rows}"
    }
}
