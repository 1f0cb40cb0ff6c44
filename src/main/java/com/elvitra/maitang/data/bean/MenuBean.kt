/*
 * Immutable record of one menu entry, and MineMenu holds a list of these in rows.
 */
package com.elvitra.maitang.data.bean

/**
 * Unlike the Medal and Message beans this is not Serializable, and groupNumber is typed Any, so
 * its shape is not checked.
 */
data class MenuBean(
    val categoryId: String,
    val code: String,
    val createTime: Long,
    val createUser: String,
    val description: String,
    val groupNumber: Any,
    val hasLeaf: Int,
    val icon: String,// 图标
    val isUsed: Boolean,
    val level: Int,
    val menuPath: String,
    val menuUrl: String,
    val name: String,
    val parentId: String,
    val primaryKey: String,
    val showFlag: Int,
    val sortNo: Int,
    val status: Int,
    val type: String,
    val updateTime: Long,
    val updateUser: String
)
