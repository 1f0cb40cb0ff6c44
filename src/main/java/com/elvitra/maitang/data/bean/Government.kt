/*
 * Holds a paged result: a total count plus rows of comment entries with text, counters and
 * replies, both types Java-serializable.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

class Government {
    data class GovernmentBean(
        val total: Int = 0,
        val rows: List<GovernmentInfoBean> = listOf()
    ) : Serializable

    /**
     * Only commentReplyNum and replyCommentList lack defaults, so every construction must supply
     * them.
     */
    data class GovernmentInfoBean(
        val commentTitle: String = "",
        val commentContent: String = "",
        val createTimeDesc: String = "",
        val commentGoodJob: Int = 0,
        val commentCollectionNum: Int = 0,
        val commentViewNum: Int = 0,
        val commentReplyNum: String,
        val replyCommentList: List<Any>,
        val key: String = ""
    ) : Serializable

}
