/*
 * Groups a serializable material item that holds a title, description and file link.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

class Share {
    data class ShareVideoOrImageBean(
        val title: String,// 素材名称,
        val desc: String,// 素材描述
        val fileUrl: String// 素材链接
    ) : Serializable
}
