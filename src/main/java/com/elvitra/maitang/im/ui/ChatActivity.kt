/*
 * Hosts a one-to-one chat screen built on the Tencent IM UI kit. The "chat_info" extra from the
 * launching or re-delivered intent is read into chatInfo and handed to the chat layout, which also
 * fetches that user's profile. onCreate requests login before setting up the layout and then wires
 * the title bar's back button. Pausing stops voice playback and hides the keyboard, and destroying
 * the activity calls the layout's exitChat.
 */
package com.elvitra.maitang.im.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import com.syvara.community.R
import com.syvara.core.utils.StatusBarUtils
import com.elvitra.maitang.im.IMManager
import com.tencent.qcloud.tim.uikit.base.BaseActvity
import com.tencent.qcloud.tim.uikit.component.AudioPlayer
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import kotlinx.android.synthetic.main.activity_chat.*

class ChatActivity : BaseActvity() {
    // Null until an intent with extras arrives, and replaced each time onNewIntent delivers a new
    // one.
    private var chatInfo: ChatInfo? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        StatusBarUtils.setTranslucent(this)
        val extras = intent.extras
        if (extras == null) {
            finish()
        } else {
            // The cast to the non-null ChatInfo type throws if the extras hold no "chat_info"
            // entry.
            chatInfo = extras.getSerializable("chat_info") as ChatInfo
        }

        // Login is requested before the layout is configured and given the chat target.
        IMManager.get().loginIfNeeded()
        initChatLayout()
        initTitleBar()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val extras = intent?.extras
        if (extras == null) {
            finish()
        } else {
            chatInfo = extras.getSerializable("chat_info") as ChatInfo
        }
        chat_layout.setUserInfo(chatInfo)
    }

    private fun initChatLayout() {
        chat_layout.run {
            // setupLayout runs the kit's initDefault and attaches listeners before the chat target
            // is assigned.
            setupLayout()
            setUserInfo(this@ChatActivity.chatInfo)
        }
    }


    private fun initTitleBar() {
        chat_layout.titleBar.setOnLeftClickListener { finish() }
    }


    override fun onPause() {
        super.onPause()
        // Stops any playing voice message so audio does not continue once the screen leaves the
        // foreground.
        AudioPlayer.getInstance().stopPlayRecord()
        hideKeyboard()
    }

    private fun hideKeyboard(): Boolean {
        try {
            val mInputMethodManager: InputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Returns false when no view has focus or when the service lookup throws; otherwise
            // returns the input manager's own result.
            return currentFocus?.let {
                mInputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
            } ?: false
        } catch (e: Exception) {
            return false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        chat_layout.exitChat()
    }
}
