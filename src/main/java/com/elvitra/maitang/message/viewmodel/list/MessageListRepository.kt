package com.elvitra.maitang.message.viewmodel.list

import androidx.lifecycle.MutableLiveData
import com.elvitra.maitang.base.BaseRepository
import com.elvitra.maitang.data.bean.Message

/**
 * Single shared repository; obtain it through getInstance() so every MessageListViewModel reuses
 * it.
 */
class MessageListRepository : BaseRepository() {

    fun loadMessageList(liveData: MutableLiveData<Message.MessageBean>) = requestData(service.listMessageSessions(), liveData)

    companion object {
        @Volatile private var instance: MessageListRepository? = null

        fun getInstance(): MessageListRepository {
            var temp = instance
            if (temp == null) {
                synchronized(this) {
                    // Re-read under the lock so a thread that waited here keeps the instance
                    // another thread already stored.
                    temp = instance
                    if (temp == null) {
                        temp = MessageListRepository()
                        instance = temp
                    }
                }
            }
            return temp!!
        }
    }

}
