/*
 * Customizes the IM kit's ChatLayout for this app. setupLayout applies the kit's default
 * initialization, then restyles the title bar, input area and avatars and installs a message click
 * listener. setUserInfo sets the conversation target and asks IMManager to fetch that user's
 * profile. ChatActivity calls setupLayout before setUserInfo.
 */
package com.elvitra.maitang.im.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.syvara.community.R
import com.elvitra.maitang.im.IMManager
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo

class MyChatLayout : ChatLayout {

    /**
     * The three constructors mirror the standard View constructors, so the layout can be created
     * in code or inflated from XML.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun setupLayout() {
        // Restyling follows initDefault so the settings below are applied after the kit's own
        // setup.
        initDefault()
        titleBar.rightIcon.visibility = View.GONE

        titleBar.leftIcon.setImageResource(R.drawable.ic_back_arrow)

        titleBar.setBackgroundColor(ContextCompat.getColor(context, R.color.color_fff))

        inputLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_fff))

        messageLayout.setAvatarSize(intArrayOf(36, 36))
        messageLayout.setAvatarRadius(50)

        initListener()
    }

    fun setUserInfo(bean: ChatInfo?) {
        // A null bean or id skips the profile fetch, but chatInfo is still assigned, even when it
        // is null.
        bean?.id?.let { IMManager.get().fetchUserProfile(it) }
        chatInfo = bean
    }

    private fun initListener() {
        messageLayout.run {
            setOnItemClickListener(object : MessageLayout.OnItemClickListener {

                override fun onMessageLongClick(view: View?, position: Int, messageInfo: MessageInfo?) {
                    // The popup receives the position minus one, so a long press at adapter
                    // position 3 opens the menu for index 2.
                    messageLayout.showItemPopMenu(position - 1, messageInfo, view)
                }

                override fun onUserIconClick(view: View?, position: Int, messageInfo: MessageInfo?) {

                }
            })
        }
    }


}
