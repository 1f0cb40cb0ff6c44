/*
 * Wraps a single trail record string and is the element type of TraceResponse.
 */
package com.elvitra.maitang.data.bean

data class TraceBean(
    val trailRecord: String
)
