/*
 * Holds the typed parameter classes for JS method calls as nested data classes whose only behavior
 * is the generated equals, hashCode, toString and copy. Some classes are built from others:
 * LookImage holds LookImageInfoBean items, each with an optional LookImageHandStick, and
 * WebHeadStyle gathers the icon, right-text and button classes. All but TraceEvent,
 * LogPageViewEvent and PermissionJsonBean implement Serializable.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

/**
 * Description: 获取js方法名和方法参数的类型
 */
class WebJsParams {

    /**
     * coverUrl and posterUrl are the only nullable fields here, so a share can be built without
     * either image.
     */
    data class ShareLink(
        val key: String,
        val title: String,
        val description: String,
        val url: String,
        val type: Int,
        val coverUrl: String?,
        val posterUrl: String?
    ): Serializable

    data class SaveImage(
        val imageUrl: String
    ): Serializable

    data class LookImage(
        val index: Int,
        val imagesUrl: List<String>,
        val imageTextUrl: List<LookImageInfoBean>
    ): Serializable

    /**
     * handStick is nullable, so code reading an image entry must handle an entry that has no
     * hand-stick details.
     */
    data class LookImageInfoBean(
        val attachmentUrl: String,
        val attachmentCoverUrl: String,
        val handStick: LookImageHandStick?
    ): Serializable

    data class LookImageHandStick(
        val content: String,
        val createUserName: String,
        val timeDesc: String,
        val connectives: String,
        val categoryName: String
    ): Serializable

    data class LookVideo(
        val videoUrl: String
    ): Serializable

    data class ChooseImage(
        val count: Int,
        val type: String,
        val albumKey: String
    ): Serializable

    data class OrderPaymentVO(
        val payType: String,
        val orderKey: String,
        val nonceStr: String,
        val partnerId: String,
        val prepayId: String,
        val sign: String,
        val timeStamp: String,
        val content: String
    ): Serializable

    data class NavigateBean(
        val path: String,
        val key: String,
        val type: String,
        val remarkData: ChatBean
    ): Serializable

    data class ChatBean(
        val id: String,
        val chatName: String,
        val pathUrl: String
    ): Serializable

    /**
     * Java serialization of a WebHeadStyle succeeds only because every nested type it holds is
     * also Serializable.
     */
    data class WebHeadStyle(
        val style: String,
        val tools: WebHeadIcon,
        val rightText: WebHeadRightText,
        val leftBtns: List<WebHeadLeftBtn>,
        val rightBtns: List<WebHeadRightBtn>
    ): Serializable

    data class WebHeadIcon(
        val title: Int,
        val back: Int,
        val search: Int
    ): Serializable

    data class WebHeadRightText(
        val text: String,
        val background: String,
        val borderColor: String,
        val color: String,
        val state: Int
    ): Serializable

    data class WebHeadLeftBtn(
        val text: String,
        val type: String,
        val fnParam: String,
        val customJson: CustomJson
    ): Serializable

    data class CustomJson(
        val cover: String,
        val title: String,
        val desc: String
    ): Serializable

    data class WebHeadRightBtn(
        val text: String,
        val type: String,
        val fnParam: String,
        val styleJson: StyleJson
    ): Serializable

    data class StyleJson(
        val color: String,
        val background: String,
        val borderColor: String
    ): Serializable
    
    /**
     * beginTime sits in the class body, so equals, hashCode, toString and copy ignore it. Two
     * events with the same eventId and data compare equal whatever their beginTime, and copy()
     * resets it to 0.
     */
    data class TraceEvent(val eventId: String?, val data:String?) {
        var beginTime: Long = 0
    }

    /**
     * As with TraceEvent, beginTime is left out of equality and copy, so copy() restarts it at 0.
     */
    data class LogPageViewEvent(val pageName: String?) {
        var beginTime: Long = 0
    }

    data class Audio(
        val audioUrl: String,
        val type: String
    ): Serializable

    data class Location(
        val lat: Double,
        val lng: Double,
        val cityName: String
    ): Serializable

    /**
     * Serializing an OrderData works only if the runtime elements of feesList are serializable
     * too.
     */
    data class OrderData(
        val feesList: List<Bill.BillInfoBean>,
        val orderInfoType: Int,
        val totalAmount: Double
    ): Serializable

    data class AddressData(
        val communityKey: String,
        val houseKey: String
    ): Serializable

    /**
     * Both fields default to 0, so a Kotlin caller may pass either one, both or neither.
     */
    data class ChallengeState(
        val needReload: Int = 0,
        val luckyStatus: Int = 0
    ): Serializable

    data class PermissionJsonBean(
        val roleList: List<RoleBean>
    )
}
