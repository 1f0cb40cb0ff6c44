/*
 * Holds banner list data: Banner only groups two serializable data classes, and BannerBean carries
 * a rows list of BannerInfoBean entries.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

class Banner {
    data class BannerBean(
            val rows: List<BannerInfoBean>
    ):Serializable

    /**
     * Only photoUrl and linkUrl are non-null; the other fields are nullable vars that can stay
     * null or be reassigned after construction.
     */
    data class BannerInfoBean(
            var bannerType: String?,
            var createTime: Long?,
            var createUser: String?,
            var orderNo: Int?,
            var photoKey: String?,
            var primaryKey: String?,
            var projectKey: Any?,
            var remark: String?,
            var status: Int?,
            var updateTime: Long?,
            var updateUser: String?,
            val photoUrl: String, // 图片路径
            val linkUrl: String // 链接地址
    ):Serializable
}
