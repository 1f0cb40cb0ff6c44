/*
 * Shows the chat conversation list and lets the user open a chat or act on one conversation
 * through a long-press popup menu. initView starts the IM login if needed, sets up the list and
 * fills mConversationPopActions through initPopActions. A tap turns the conversation into a
 * ChatInfo and starts ChatActivity. A long press works out a position just below the row and
 * builds a popup whose rows come from that same action list; the popup closes when an action is
 * picked or after ten seconds. popMenuWindow holds the popup most recently shown, and both the
 * item click and the timer dismiss it.
 */
package com.elvitra.maitang.module.message.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import com.syvara.community.R
import com.syvara.core.app.base.BaseFragment
import com.syvara.core.utils.SizeUtils
import com.elvitra.maitang.im.IMManager
import com.elvitra.maitang.im.ui.ChatActivity
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil
import kotlinx.android.synthetic.main.fragment_chat_list.*
import org.jetbrains.anko.startActivity
import java.util.ArrayList

class ConversationListFragment : BaseFragment() {

    /**
     * The list is created on first access and stays empty until initPopActions fills it, so any
     * long press before that shows no menu.
     */
    private val popActionsLazy = lazy { ArrayList<PopMenuAction>() }
    private val mConversationPopActions: ArrayList<PopMenuAction> by popActionsLazy
    private var popMenuList: ListView? = null
    private var popMenuWindow: PopupWindow? = null

    companion object {
        fun newInstance() = ConversationListFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_chat_list

    override fun initView(view: View, savedInstanceState: Bundle?) {
        IMManager.get().loginIfNeeded()
        conversation_layout.titleBar.visibility = View.GONE
        conversation_layout.initDefault()

        conversation_layout.conversationList.setOnItemClickListener { view, position, messageInfo ->
            openChat(messageInfo)
        }
        conversation_layout.conversationList.setOnItemLongClickListener { view, position, messageInfo ->
            showPopMenu(view, position, messageInfo)
        }
        initPopActions()
    }

    /**
     * x is the row's left edge and y is its bottom plus 48dp in pixels; for example, a row at
     * y=200 with height 120 at density 3 gives 200+120+144=464.
     */
    private fun showPopMenu(view: View, position: Int, info: ConversationInfo) {
        val x = view.x
        val y = view.y + view.height + SizeUtils.dp2px(context, 48F)
        showPopMenuAt(position, info, x, y)
    }

    private fun showPopMenuAt(
        index: Int,
        conversataionInfo: ConversationInfo,
        locationX: Float,
        locationY: Float
    ) {
        // With no actions there is nothing to list, so no popup is built.
        if (mConversationPopActions.size == 0) {
            return
        }
        val itemPop = LayoutInflater.from(mContext).inflate(R.layout.pop_menu_layout, null)
        popMenuList = itemPop.findViewById(R.id.pop_menu_list)
        popMenuList?.let {
            // The listener captures index and conversataionInfo from this long press, so the
            // chosen action gets that row; position indexes mConversationPopActions because the
            // adapter is fed the same list.
            it.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    val action = mConversationPopActions[position]
                    action.actionClickListener?.let {
                        it.onActionClick(index, conversataionInfo)
                    }
                    popMenuWindow?.let {
                        it.dismiss()
                    }
                }
        }

        val mConversationPopAdapter = PopDialogAdapter()
        popMenuList?.let {
            it.adapter = mConversationPopAdapter

        }
        mConversationPopAdapter.setDataSource(mConversationPopActions)
        popMenuWindow = PopWindowUtil.popupWindow(
            itemPop,
            chat_root_layout,
            locationX.toInt(),
            locationY.toInt()
        )
        // Delay in milliseconds: the runnable dismisses whatever window popMenuWindow holds ten
        // seconds later, or does nothing if none is held.
        val HIDE_THREADHOLD = 10000L
        chat_root_layout.postDelayed(object : Runnable {
            override fun run() {
                popMenuWindow?.let {
                    it.dismiss()
                }
            }
        }, HIDE_THREADHOLD)
    }

    /**
     * Only the conversation id and title are copied into the ChatInfo, which is passed under the
     * "chat_info" extra.
     */
    private fun openChat(converstaionInfo: ConversationInfo) {
        val info = ChatInfo()
        info.id = converstaionInfo.id
        info.chatName = converstaionInfo.title
        requireActivity().startActivity<ChatActivity>("chat_info" to info)
    }

    /**
     * clear followed by addAll replaces the contents, so calling this again does not duplicate the
     * delete action.
     */
    private fun initPopActions() {
        val conversationPopActions = ArrayList<PopMenuAction>()
        val action = PopMenuAction()
        action.actionName = getString(R.string.chat_delete)
        action.actionClickListener = object : PopActionClickListener {
            // The cast holds because showPopMenuAt passes the long-pressed ConversationInfo as
            // data.
            override fun onActionClick(position: Int, data: Any?) {
                conversation_layout.deleteConversation(
                    position,
                    data as ConversationInfo
                )
            }
        }
        conversationPopActions.add(action)
        mConversationPopActions.clear()
        mConversationPopActions.addAll(conversationPopActions)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
