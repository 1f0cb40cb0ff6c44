/*
 * Pairs a total count with a list of QuickBean rows.
 */
package com.elvitra.maitang.data.bean

data class QuickDataBean(val total: Int, val rows: List<QuickBean>)
