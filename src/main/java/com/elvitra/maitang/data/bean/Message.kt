/*
 * Message only groups nested beans, and MessageBean pairs an unread total with its MessageInfoBean
 * rows.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

class Message {
    data class MessageNoticeBean(
        val rows: List<Any>
    )

    /**
     * messageUnreadNum is held as a String, not a number.
     */
    data class MessageInfoBean(
        val categoryName: String,
        val categoryType: String,
        val categoryUrl: String,
        val messageContent: String,
        val messageSendTimeDesc: String,
        val messageUnreadNum: String
    ):Serializable
    /**
     * total falls back to 0 when the caller does not pass it.
     */
    data class MessageBean(
        val total: Int = 0, // 消息未读总数
        val rows: List<MessageInfoBean>
    ):Serializable

}
