/*
 * Holds plain data classes for paged results, a menu list and a comment list, each paired with a
 * total count; only the comment pair implements Serializable.
 */
package com.elvitra.maitang.data.bean

class Property {
    data class PropertyMenuBean(
        val total: Int = 0,
        val rows: List<PropertyMenuInfoBean> = emptyList()
    )

    data class PropertyMenuInfoBean(
        val isShow: Int,
        val menuName: String,
        val primaryKey: String,
        val menuLevel: Int,
        val position: String,
        val iconUrl: String,
        val redirectUrl: String
    )

    /**
     * Defaults allow an empty page: total 0 with no rows.
     */
    data class PropertyBean(
        val total: Int = 0,
        val rows: List<PropertyInfoBean> = emptyList()
    ) : java.io.Serializable

    /**
     * Only commentReplyNum and replyCommentList lack defaults, so callers must supply them.
     */
    data class PropertyInfoBean(
        val commentTitle: String = "",
        val commentContent: String = "",
        val createTimeDesc: String = "",
        val commentGoodJob: Int = 0,
        val commentCollectionNum: Int = 0,
        val commentViewNum: Int = 0,
        val commentReplyNum: String,
        val replyCommentList: List<Any>,
        val key:String =""
    ) : java.io.Serializable

}
