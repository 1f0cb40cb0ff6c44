package com.elvitra.maitang.message.viewmodel.list

import androidx.lifecycle.MutableLiveData
import com.syvara.core.app.net.base.viewmodel.BaseViewModel
import com.elvitra.maitang.data.bean.Message

class MessageListViewModel(
    private val setMessageRepository: MessageListRepository
) : BaseViewModel<MessageListRepository>() {

    /**
     * Created on first access; refreshMessageList() posts the loaded list here.
     */
    val liveData: MutableLiveData<Message.MessageBean> by lazy { MutableLiveData<Message.MessageBean>() }

    fun refreshMessageList() = setMessageRepository.loadMessageList(liveData)

}
