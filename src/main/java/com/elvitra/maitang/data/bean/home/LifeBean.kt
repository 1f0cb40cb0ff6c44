/*
 * Holds three read-only lists together: activities, notices and life articles.
 */
package com.elvitra.maitang.data.bean.home

data class LifeBean(
    val activityList: List<Activities>,
    val noticeList: List<Notice>,
    val articleList: List<Life>
)
