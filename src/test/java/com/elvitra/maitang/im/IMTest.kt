/*
 * Tests the instant-messaging flows under Robolectric, with a StubServer started fresh for each
 * test. Each test first logs in through the app's own login path and waits until TIMManager
 * reports u1002 as the IM user. It then sends a message from the chat screen, or injects one from
 * u1001 with TIMManager.receiveMessage. Finally it checks the conversation list, the background
 * notification, deleting a conversation, or the forced-offline dialog. tearDown logs out through
 * IMManager, so each test's wait on loginUser sees its own login.
 */
package com.elvitra.maitang.im

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.ListView
import com.elvitra.maitang.TestSupport
import com.elvitra.maitang.im.ui.ChatActivity
import com.elvitra.maitang.im.weight.MyChatLayout
import com.elvitra.maitang.module.message.ui.MessageActivity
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
import org.junit.Before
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
    private lateinit var server: StubServer

    @Before
    fun setUp() { server = TestSupport.startServer() }

    @After
    fun tearDown() {
        // Ends the IM session so the next test does not start already logged in as u1002.
        IMManager.get().logout()
    }

    /** 李四 logs in through the login screen, which logs into IM. */
    private fun imLogin() {
        // TestSupport.login drives the login screen. The IM login that follows it runs
        // asynchronously, so the next line polls until the SDK reports the expected user.
        TestSupport.login(server)
        TestSupport.waitUntil { TIMManager.getInstance().loginUser == "u1002" }
    }

    /**
     * Builds a message with a single text element, in the form a peer's chat message takes when
     * passed to receiveMessage.
     */
    private fun text(message: String) = TIMMessage().apply { addElement(TIMTextElem().apply { text = message }) }

    @Test
    fun appLoginLogsIntoIm() {
        imLogin()
        // Logging in through the app is expected to also switch on the IM SDK's offline push
        // setting.
        assertTrue(TIMManager.getInstance().offlinePushSettings.isEnabled)
    }

    @Test
    fun sentMessageListsAConversationThatReopensTheChat() {
        imLogin()
        // The chat targets u1001. ChatActivity reads this object from the "chat_info" extra, and
        // the conversation row must hand the same key back later.
        val info = ChatInfo().apply { id = "u1001"; chatName = "张三" }
        val controller = Robolectric.buildActivity(ChatActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("chat_info", info)).setup()
        val chat = controller.get()
        val layout = chat.findViewById<MyChatLayout>(R.id.chat_layout)
        layout.inputLayout.inputText.setText("你好")
        // Sending creates the conversation with u1001 that the message list below must show.
        layout.inputLayout.sendButton.performClick()

        // the message list shows the one conversation; its row opens the chat with 张三 again
        val list = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val conversations = list.findViewById<ConversationLayout>(R.id.conversation_layout).conversationList
        // Exactly one row is expected, because only one message to one peer was sent.
        assertEquals(1, conversations.childCount)
        conversations.getChildAt(0).performClick()
        // nextStartedActivity returns the intent that the row click started, taking it off
        // Robolectric's queue.
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, opened.component!!.className)
        assertEquals("u1001", (opened.getSerializableExtra("chat_info") as ChatInfo).id)
        controller.destroy()
    }

    @Test
    fun messageInBackgroundRaisesNotification() {
        imLogin()
        // pause and stop leave the message screen in the background before the message arrives,
        // which is the case that should post a notification.
        Robolectric.buildActivity(MessageActivity::class.java).setup().pause().stop()
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "u1001", "u1001", text("在吗"))
        val notifications = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // the notification opens the message list on its chat page
        val opens = shadowOf(shadowOf(notifications).allNotifications.single().contentIntent).savedIntent
        assertEquals(MessageActivity::class.java.name, opens.component!!.className)
        // The "type" extra "chat_type" tells MessageActivity to show its chat page.
        assertEquals("chat_type", opens.getStringExtra("type"))
    }

    @Test
    fun longPressDeletesConversation() {
        imLogin()
        // The message arrives before the list is built, so row 0 is the conversation it created.
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "u1001", "u1001", text("在吗"))
        val list = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val conversations = list.findViewById<ConversationLayout>(R.id.conversation_layout).conversationList
        conversations.getChildAt(0).performLongClick()
        // The long press shows a popup window, and the latest one the application saw holds the
        // menu list.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<ListView>(R.id.pop_menu_list)
        // Item 0 of the menu is expected to delete the pressed conversation.
        menu.performItemClick(menu, 0, 0)
        assertEquals(0, conversations.childCount)
        // The deletion must reach the SDK's conversation list too, not only the view.
        assertTrue(TIMManager.getInstance().conversationList.isEmpty())
    }

    @Test
    fun forcedOfflineShowsDialog() {
        imLogin()
        Robolectric.buildActivity(MessageActivity::class.java).setup()
        // forceOffline makes the SDK report a forced logout while MessageActivity is open, and the
        // app must answer with a showing ConfirmDialog.
        TIMManager.getInstance().forceOffline()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ConfirmDialog && dialog.isShowing)
    }
}
