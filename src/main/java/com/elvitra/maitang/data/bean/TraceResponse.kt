/*
 * Gives a DataList of TraceBean entries its own name and adds no members.
 */
package com.elvitra.maitang.data.bean

class TraceResponse:DataList<TraceBean>() {
}
