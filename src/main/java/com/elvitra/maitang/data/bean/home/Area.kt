package com.elvitra.maitang.data.bean.home

//版块数据类
data class Area(
    val areaType: Any,
    val articleKey: String,
    val content: String,   //版块名称
    val description: Any,
    val fileKey: Any,
    val groupId: Any,
    val orderNo: Any,
    val primaryKey: String                 //版块主键
)
