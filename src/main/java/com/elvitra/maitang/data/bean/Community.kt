/*
 * Holds a serializable, paged community listing. Each row carries display text, image references
 * and keys for its project and enterprise.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

class Community {
    data class CommunityBean(
        var total: Int = 0,
        var rows: List<CommunityInfoBean> = emptyList()
    ) : Serializable

    /**
     * The last three fields have no defaults, so callers must supply them.
     */
    data class CommunityInfoBean(
        val key: String = "",
        val communityName: String = "",
        val communityAddr: String = "",
        val communityCover: String = "",
        val communityCoverUrl: String = "",
        val propertyManagerPhone: String = "",
        val showMenuList: List<String>,
        val projectKey: String,
        val enterpriseid: String

    ) : Serializable
}
