/*
 * Nested data classes form a tree: a PlayBean holds a total and a list of PlayInfoBean rows, and
 * each row has its own list of AttachmentBean entries.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

class Play {
    /**
     * Nothing ties total to rows.size; each is stored exactly as given.
     */
    data class PlayBean(
        val total: Int,
        val rows: List<PlayInfoBean>
    ) : Serializable

    data class PlayInfoBean(
        val partyTitle: String,
        val partyTypeName: String,
        val partyType: String,
        val createTimeDesc: String,//    发起时间
        val beginTimeDesc: String,
        val signUpNum: String,
        val primaryKey: String,
        val attachmentList: List<AttachmentBean>
    ) : Serializable

    data class AttachmentBean (
        val attachmentType : String,//附件类型
        val attachmentUrl : String,//附件地址
        val audioSecondDesc : String,//音频时长
        val fileDurationDesc : String//文件时长
    ) : Serializable
}
