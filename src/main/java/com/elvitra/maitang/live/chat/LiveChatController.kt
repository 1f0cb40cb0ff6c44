/*
 * Keeps a local list of live chat messages shown in a RecyclerView, which setupList must attach
 * before any message is added, since listView is lateinit. sendMessage builds a message for the
 * given type, turns it into JSON with Gson and sends it to the room's group through IMManager.
 * Only after a successful send are text and join messages added to the local list, so likes,
 * shares and stop messages go out without appearing in the list. clearChat empties the same list
 * that the adapter reads.
 */
package com.elvitra.maitang.live.chat

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvara.community.R
import com.syvara.core.utils.LogUtils
import com.google.gson.Gson
import com.elvitra.maitang.data.bean.CUSTOM_JOIN
import com.elvitra.maitang.data.bean.CUSTOM_LIKE
import com.elvitra.maitang.data.bean.CUSTOM_SHARE
import com.elvitra.maitang.data.bean.CUSTOM_STOP_LIVE
import com.elvitra.maitang.data.bean.CUSTOM_TXT
import com.elvitra.maitang.data.bean.LiveCustomMessage
import com.elvitra.maitang.im.IMManager
import com.elvitra.maitang.live.ui.LiveMessageAdapter
import com.elvitra.maitang.util.UserPrefs

/**
 * 直播聊天消息控制器，管理聊天列表的渲染、发送与清空
 *
 */
class LiveChatController {
    /**
     * Reading this before setupList has run throws UninitializedPropertyAccessException, for
     * example when addMessage is called from a send callback.
     */
    private lateinit var listView: RecyclerView
    /**
     * The name and avatar are cached here on the first build; while the stored value is empty, it
     * is read again from UserPrefs on each build.
     */
    private var userName = ""
    private var userAvatar = ""
    private val mRoomHelper by lazy { LiveRoomManager.getInstance() }
    /**
     * The adapter holds this same list instance, so every change to it must be followed by a
     * notify call on mChatAdapter.
     */
    private val chatList: ArrayList<LiveCustomMessage> by lazy { ArrayList<LiveCustomMessage>() }
    private val mChatAdapter by lazy { LiveMessageAdapter(R.layout.item_live_message, chatList) }

    fun setupList(list: RecyclerView) {
        listView = list
        val manager = LinearLayoutManager(list.context)
        //RecyclerView从底部开始向上显示
        manager.stackFromEnd = true
        list.layoutManager = manager
        list.adapter = mChatAdapter
    }

    fun addMessage(bean: LiveCustomMessage) {
        chatList.add(bean)
        // This notifies the index of the new last item, for example index 3 when a fourth message
        // is added, and then scrolls so the newest message is visible.
        mChatAdapter.notifyItemInserted(chatList.size - 1)
        listView.scrollToPosition(chatList.size - 1)
    }

    fun sendMessage(msg: String, type: Int) {
        val bean = buildMessage(msg, type)
        val content = Gson().toJson(bean)
        val s = mRoomHelper.getGroupId()
        IMManager.get()
            .sendGroupMessage(s, content, object : IMManager.SendMessageListener {
                override fun onSendSuccess() {
                    LogUtils.log("lal-消息发送成功")
                    // Messages of other types are sent but never shown locally.
                    if (bean.type == CUSTOM_TXT || bean.type == CUSTOM_JOIN) {
                        LogUtils.log("lal-显示聊天bean" + bean.toString())
                        addMessage(bean)
                    }
                }

                override fun onSendError(code: Int, msg: String) {
                    LogUtils.log("lal-消息发送失败,code:$code,msg:$msg")
                }

            })
    }

    /**
     * An unknown type gives a message with an empty name and type -1, and that message is still
     * sent by sendMessage.
     */
    private fun buildMessage(msg: String, type: Int): LiveCustomMessage {
        if (TextUtils.isEmpty(userName))
            userName = UserPrefs.userName
        if (TextUtils.isEmpty(userAvatar))
            userAvatar = UserPrefs.userAvatar
        return when (type) {
            CUSTOM_TXT ->
                LiveCustomMessage(userName, CUSTOM_TXT, msg, userAvatar)
            CUSTOM_JOIN ->
                LiveCustomMessage(userName, CUSTOM_JOIN, "来了", userAvatar)
            CUSTOM_LIKE ->
                LiveCustomMessage(userName, CUSTOM_LIKE)
            CUSTOM_SHARE ->
                LiveCustomMessage(userName, CUSTOM_SHARE)
            CUSTOM_STOP_LIVE ->
                LiveCustomMessage(userName, CUSTOM_STOP_LIVE)
            else -> LiveCustomMessage("", -1)
        }
    }


    /**
     * 清空聊天记录
     */
    fun clearChat() {
        chatList.clear()
        // After a clear the whole data set is stale, so a full refresh is used instead of item
        // notifications.
        mChatAdapter.notifyDataSetChanged()
    }

}
