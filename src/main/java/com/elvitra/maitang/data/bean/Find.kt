/*
 * Holds the data shapes for a list of posts. FindBean carries a total count and rows of
 * FindInfoBean, each of which can hold a TaskBean, attachments and media lists. The classes
 * implement Serializable so they can go through Java serialization.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

class Find {
    /**
     * Only taskInfo, voices, videos and photos are var and can be replaced after construction.
     * taskInfo alone may be null.
     */
    data class FindInfoBean(
            val createUserAvatarUrl: String,
            val createUserName: String,
            val createUser: String,
            val createTimeDesc: String,
            val title: String,
            val content: String,
            val categoryName: String,
            val categoryKey: String,
            val commentNum: Int,
            val viewNum: Int,
            val transSendNum: Int,
            val goodNum: Int,
            val consulName: String,
            val status: Int,
            val primaryKey: String,
            var taskInfo: TaskBean?,
            val attachmentList: List<AttachMentBean>,
            var voices:ArrayList<String>,
            var videos:ArrayList<PhotoAndVideoBean>,
            var photos:ArrayList<PhotoAndVideoBean>

    ):Serializable

    /**
     * total is stored apart from rows, so it need not equal rows.size.
     */
    data class FindBean(
            val total: Int,
            val rows: List<FindInfoBean>

    ):Serializable

    data class AttachMentBean(
            val attachmentCoverUrl: String,
            val attachmentType: String,
            val attachmentUrl: String

    ):Serializable
    data class TaskBean(val executorAvatarUrl: String, val executorName: String, val state: String):Serializable
}
