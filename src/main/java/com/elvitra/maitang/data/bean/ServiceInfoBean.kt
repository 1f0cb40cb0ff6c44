/*
 * Describes one menu node with name, icon, target URL and redirect type, while children nests
 * further nodes of the same type to form a tree.
 */
package com.elvitra.maitang.data.bean

data class ServiceInfoBean(
    val menuName: String, //名称
    val level: Int,
    val icon: String, //图片
    val menuUrl: String, //跳转地址
    val primaryKey: String,
    val redirectType: String, //跳转方式
    val children: MutableList<ServiceInfoBean>


)
