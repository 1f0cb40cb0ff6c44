/*
 * Groups the serializable paged result for societies: SocietyBean holds a total count and rows of
 * SocietyInfoBean, and every field defaults to empty or zero.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

class Society{
    data class SocietyBean(
            val total: Int = 0,
            val rows: List<SocietyInfoBean> = emptyList()
    ) : Serializable

    data class SocietyInfoBean(
            val associationName: String = "",
            val associationLogoPath: String = "",
            val description: String = "",
            val partyNum: Int = 0,
            val attentionNum: Int = 0,
            val attentionStatus: Int = 0,
            val key: String = ""
    ):Serializable

}
