package com.elvitra.maitang.data.bean

/**
 * Each code must stay a distinct Int, or two kinds become indistinguishable.
 */
const val CUSTOM_TXT = 1//普通聊天
const val CUSTOM_JOIN = 2//加入
const val CUSTOM_LIKE = 3//点赞
const val CUSTOM_SHARE = 4//分享
const val CUSTOM_STOP_LIVE = 5//关播
