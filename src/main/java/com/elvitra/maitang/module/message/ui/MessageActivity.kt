package com.elvitra.maitang.module.message.ui

import android.os.Bundle
import com.syvara.community.R
import com.syvara.core.app.base.BaseActivity

/**
 * 消息：IM 会话列表（首页、推送和通知打开）
 */
class MessageActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_message

    override fun initView(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, ConversationListFragment.newInstance())
                .commit()
        }
    }
}
