/*
 * Holds one tag record as immutable values; code, level, showFlag and tagPath are typed Any, so
 * callers must cast them before use.
 */
package com.elvitra.maitang.data.bean

data class Tag (
    val code: Any,
    val createTime: Long,
    val createUser: String,
    val description: String,
    val icon: String,
    val level: Any,
    val name: String,
    val parentId: String,
    val primaryKey: String,
    val showFlag: Any,
    val sortNo: Int,
    val status: Int,
    val tagPath: Any,
    val type: String,
    val updateTime: Long,
    val updateUser: String,
    val useType: String
)
