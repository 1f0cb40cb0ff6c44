package com.elvitra.maitang.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.syvara.core.app.net.base.viewmodel.BaseViewModel
import com.elvitra.maitang.util.UserPrefs

class MessageViewModel(
    private val messageRepository: MessageRepository
) : BaseViewModel<MessageRepository>() {

    /**
     * Created on first access; refreshMessages() delivers its results here.
     */
    val livedata: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }

    val unReadCountLiveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    fun refreshMessages() = messageRepository.loadMessages(livedata)

    /**
     * The user key is read on each call, so the count follows whichever user is current.
     */
    fun refreshUnreadCount() {
        val key = UserPrefs.userKey
        messageRepository.loadUnreadCount(key, unReadCountLiveData)
    }

}
