/*
 * Holds one catalog-style entry with identifiers, display text, icon references, ordering and
 * audit fields. Values such as attendNum, sortNo and level are Strings, while createTime and
 * updateTime are Longs.
 */
package com.elvitra.maitang.data.bean.square

/**
 * Every property is non-null and has no default, so every value must be supplied; child is an
 * untyped List<Any>.
 */
data class Row(
    val bizId: String,
    val bizType: String,
    val catalogName: String,
    val catalogType: String,
    val catelogPath: String,
    val child: List<Any>,
    val iconUrl: String,
    val attendNum: String,
    val code: String,
    val createTime: Long,
    val createUser: String,
    val description: String,
    val icon: String,
    val level: String,
    val name: String,
    val parentId: String,
    val primaryKey: String,
    val showFlag: String,
    val sortNo: String,
    val status: String,
    val tagPath: String,
    val type: String,
    val updateTime: Long,
    val updateUser: String,
    val useType: String
)
