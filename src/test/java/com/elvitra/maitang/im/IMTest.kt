package com.elvitra.maitang.im

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.children
import com.elvitra.maitang.TestSupport
import com.elvitra.maitang.im.ui.ChatActivity
import com.elvitra.maitang.im.weight.MyChatLayout
import com.elvitra.maitang.module.login.LoginActivity
import com.elvitra.maitang.module.message.ui.MessageActivity
import com.elvitra.maitang.util.UserPrefs
import com.syvara.community.R
import com.syvara.core.dialog.ConfirmDialog
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class IMTest {
    private var server: StubServer? = null

    @After
    fun tearDown() {
        IMManager.get().logout()
    }

    /** The IM login with the user's key and a signature, as the app's login leaves them. */
    private fun imLogin() {
        UserPrefs.saveUserSession("u1002", "", "李四", "13800000002", "sig-1", "", "", 0, false)
        IMManager.get().login(IMManager.ChatLoginCallback())
    }

    private fun text(message: String) = TIMMessage().apply { addElement(TIMTextElem().apply { text = message }) }

    private fun rows(layout: android.view.ViewGroup) = layout.children.map { (it as TextView).text.toString() }.toList()

    @Test
    fun appLoginLogsIntoIm() {
        server = TestSupport.startServer()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        TestSupport.waitUntil { UserPrefs.publicKey.isNotEmpty() }
        activity.findViewById<EditText>(R.id.edit_login_phone).setText("13800000002")
        activity.findViewById<TextView>(R.id.tv_login_send_verification).performClick()
        TestSupport.waitUntil { server!!.smsCode("13800000002") != null }
        activity.findViewById<EditText>(R.id.edit_login_verification).setText(server!!.smsCode("13800000002"))
        activity.findViewById<android.widget.CheckBox>(R.id.ck_login_agree).isChecked = true
        activity.findViewById<TextView>(R.id.tv_login_btn).performClick()
        TestSupport.waitUntil { TIMManager.getInstance().loginUser == "u1002" }
        assertEquals("u1002", TIMManager.getInstance().loginUser)
        assertTrue(TIMManager.getInstance().offlinePushSettings.isEnabled)
    }

    @Test
    fun sentMessageShownInChatAndConversationList() {
        imLogin()
        val info = ChatInfo().apply { id = "u1001"; chatName = "张三" }
        val controller = Robolectric.buildActivity(ChatActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("chat_info", info)).setup()
        val chat = controller.get()
        val layout = chat.findViewById<MyChatLayout>(R.id.chat_layout)
        layout.inputLayout.inputText.setText("你好")
        layout.inputLayout.sendButton.performClick()
        assertEquals(listOf("u1002: 你好"), rows(layout.messageLayout))

        val list = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val conversations = list.findViewById<ConversationLayout>(R.id.conversation_layout).conversationList
        assertEquals(listOf("u1001\n你好"), rows(conversations))
        conversations.getChildAt(0).performClick()
        assertEquals(ChatActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        controller.destroy()
    }

    @Test
    fun messageInBackgroundRaisesNotification() {
        imLogin()
        Robolectric.buildActivity(MessageActivity::class.java).setup().pause().stop()
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "u1001", "u1001", text("在吗"))
        val notifications = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(1, shadowOf(notifications).allNotifications.size)
    }

    @Test
    fun longPressDeletesConversation() {
        imLogin()
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "u1001", "u1001", text("在吗"))
        val list = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val conversations = list.findViewById<ConversationLayout>(R.id.conversation_layout).conversationList
        conversations.getChildAt(0).performLongClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<ListView>(R.id.pop_menu_list)
        menu.performItemClick(menu, 0, 0)
        assertEquals(0, conversations.childCount)
        assertTrue(TIMManager.getInstance().conversationList.isEmpty())
    }

    @Test
    fun forcedOfflineShowsDialog() {
        imLogin()
        Robolectric.buildActivity(MessageActivity::class.java).setup()
        TIMManager.getInstance().forceOffline()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ConfirmDialog && dialog.isShowing)
    }
}
