/*
 * Serializable data classes in which LifeBean pairs a total with a list of LifeInfoBean article
 * rows.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

class Life {

    data class LifeBean(
        val total: Int = 0,
        val rows: List<LifeInfoBean> = emptyList()
    ) : Serializable

    /**
     * Only commentNum and coverUrl lack defaults, so every construction must supply both.
     */
    data class LifeInfoBean(
        val title: String = "",
        val articleAbstract: String = "",
        val createTimeDesc: String = "",
        val commentGoodJob: Int = 0,
        val goodNum: Int = 0,
        val collectionSum: Int = 0,
        val viewNum: Int = 0,
        val commentNum: Int,
        val coverUrl: String,
        val primaryKey: String = ""
    ) : Serializable
}
