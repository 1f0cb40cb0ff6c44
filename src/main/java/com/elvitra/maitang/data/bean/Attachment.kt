/*
 * Holds one attachment record with its type, URL, cover URL, status, topic key and Long
 * timestamps; the name and cover fields are typed Any.
 */
package com.elvitra.maitang.data.bean

data class Attachment(
        val attachmentName: Any,
        val attachmentType: String,
        val attachmentUrl: String,
        val cover: Any,
        val coverUrl: String,
        val createTime: Long,
        val primaryKey: String,
        val status: Int,
        val topicKey: String,
        val updateTime: Long
)
