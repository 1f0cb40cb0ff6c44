/*
 * Serializable data classes model a post list: HandyBean carries a total count and rows of
 * HandyInfoBean, and each row nests a CategoryBean, typed attachment lists and a
 * StickAttachmentBean. Every nested type implements Serializable, so Java serialization can follow
 * the whole graph.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

/**
 * Handy has no members of its own and only scopes the nested types.
 */
class Handy {
    /**
     * total is passed in separately rather than computed from rows.size, so the two can differ.
     */
    data class HandyBean(
        val total: Int, //舍友圈总数目
        val rows: MutableList<HandyInfoBean>
    ) : Serializable

    /**
     * voices, videos and photos are var and can be replaced after construction, while the
     * attachment lists are fixed; several list types allow null elements.
     */
    data class HandyInfoBean(
        val content: String, //内容
        val createTimeDesc: String, //发布日期
        val createUserImg: String, //发布人头像
        val createUserName: String, //发布人姓名
        val categoryKey: String, //所属圈子KEY
        val bizType: String, //业务类型
        val bizKey: String,
        val createUser: String, //创建人KEY
        val topicTitle: String, //所属话题
        val topicKeys: String, //所属话题
        val commentNum: Int, //回复数
        val goodNum: Int, //点赞数
        val transSendNum: Int, //转发数
        val timeDesc: String, //发布时间
        val connectives: String, //过程量字段
        val viewNum: Int, //浏览量
        val primaryKey: String,
        val attachmentList: MutableList<AttachmentBean>,
        val audioAttachmentList: List<AttachmentBean?>,
        val imageAttachmentList: MutableList<AttachmentBean?>,
        val videoAttachmentList: MutableList<AttachmentBean?>,
        val category: CategoryBean, //所居圈子对象
        var voices: ArrayList<String>,
        var videos: ArrayList<PhotoAndVideoBean?>,
        var photos: ArrayList<PhotoAndVideoBean?>,
        val stickAttachment: StickAttachmentBean  //外部资源
    ) : Serializable

    //外部资源对象
    data class StickAttachmentBean(
        val title: String = "",
        val coverUrl: String = "",
    ) : Serializable

    /**
     * attachmentType is a free String, not checked against any set of values.
     */
    data class AttachmentBean(
        val attachmentCoverUrl: String,
        val attachmentType: String,
        val attachmentUrl: String
    ) : Serializable

    /**
     * avatarUrlList is mutable, so holders of this object can change it in place.
     */
    data class CategoryBean(
        val stickNum: Int, //圈成员数量
        val avatarUrlList: MutableList<String>, //成员头像
        val categoryOnUrl: String, //圈子列表图标
        val categoryName: String, //类型描述
        val primaryKey: String, //类型值
        val categoryDesc: String, //简介
        val todayStickNum: Int //今日话题数量
    ) : Serializable
}
