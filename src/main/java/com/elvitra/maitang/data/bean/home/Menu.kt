/*
 * Describes one menu entry: its tree position, sort order, paths, flags and audit fields.
 */
package com.elvitra.maitang.data.bean.home

/**
 * Only name may be null, and groupNumber is typed Any, so it takes a value of any type.
 */
data class Menu(
    val categoryId: String,
    val code: String,
    val createTime: Long,
    val createUser: String,
    val description: String,
    val groupNumber: Any,
    val hasLeaf: Int,
    val icon: String,
    val isUsed: Boolean,
    val level: Int,
    val menuPath: String,
    val menuUrl: String,
    val name: String?,
    val parentId: String,
    val primaryKey: String,
    val showFlag: Int,
    val sortNo: Int,
    val status: Int,
    val type: String,
    val updateTime: Long,
    val updateUser: String
)
