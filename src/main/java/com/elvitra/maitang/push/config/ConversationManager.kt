package com.elvitra.maitang.push.config

import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag

/**
 * IM 会话管理
 */
class ConversationManager private constructor() {

    companion object {
        private val instance = ConversationManager()

        fun getInstance(): ConversationManager = instance
    }

    /**
     * 会话有变化（如 IM 登录后），通知首页刷新未读数
     */
    fun refresh() {
        RxBus.getInstance().post(EventTag("", 1414))
    }
}
