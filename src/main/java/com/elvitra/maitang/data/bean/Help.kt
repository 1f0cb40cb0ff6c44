/*
 * Immutable Serializable data classes nested in Help model a page of help entries: HelpBean pairs
 * a total with HelpInfoBean rows, each listing its ArrachmentBean attachments.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

class Help {
    data class HelpBean(
        val total: Int,
        val rows: List<HelpInfoBean>
    ) : Serializable

    /**
     * No property has a default or is nullable, so every value must be passed when constructing.
     */
    data class HelpInfoBean(
        val createUserImg: String,
        val createUserName: String,
        val createTimeDesc: String,
        val helpContent: String,
        val helpTypeName: String,
        val helpType: String,
        val primaryKey: String,
        val viewNum: Int,
        val showField: String,
        val startPoint: String,
        val helpTime: String,
        val endPoint: String,
        val createUser: String,
        val attachmentList: List<ArrachmentBean>
    ) : Serializable

    data class ArrachmentBean(
        val attachmentCoverUrl: String,
        val attachmentType: String,
        val attachmentUrl: String
    ) : Serializable
}
