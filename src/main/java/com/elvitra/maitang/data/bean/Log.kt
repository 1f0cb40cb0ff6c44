/*
 * Serializable log data, in which a LogBean pairs a total count with a list of LogInfoBean rows.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

class Log {
    /**
     * Nothing ties total to rows.size, so the two can differ.
     */
    data class LogBean(val total: Int, val rows: List<LogInfoBean>):Serializable
    data class LogInfoBean(
        val coverType: String,
        val content: String,
        val coverUrl: String,
        val dayDesc:String,
        val monthDesc:String,
        val yearDesc:String,
        val title:String,
        val primaryKey:String,
        val type: String
    ):Serializable
}
