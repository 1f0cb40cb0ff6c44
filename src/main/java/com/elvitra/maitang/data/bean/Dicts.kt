/*
 * Holds one dictionary entry: a key and value with its type, description, sort order and status.
 */
package com.elvitra.maitang.data.bean

/**
 * Fields typed Any take a value of any non-null type.
 */
data class Dicts(
    val appid: Any,
    val createTime: Any,
    val createUser: Any,
    val dictDesc: String,
    val dictKey: String,
    val dictType: String,
    val dictValue: String,
    val enterpriseid: Any,
    val primaryKey: String,
    val sortNo: Int,
    val status: Int,
    val updateTime: Long,
    val updateUser: Any
)
