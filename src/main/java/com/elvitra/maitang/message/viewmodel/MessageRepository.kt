package com.elvitra.maitang.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elvitra.maitang.base.BaseRepository

/**
 * Single shared repository; obtain it through getInstance() so every MessageViewModel reuses it.
 */
class MessageRepository : BaseRepository() {

    fun loadMessages(liveData: MutableLiveData<Any>) = requestData(service.markMessageRead(), liveData)
    fun loadUnreadCount(key: String, liveData: MutableLiveData<Int>) = requestData(service.getTotalUnreadCount(key), liveData)

    companion object {
        @Volatile private var instance: MessageRepository? = null

        fun getInstance(): MessageRepository {
            var temp = instance
            if (temp == null) {
                synchronized(this) {
                    // Re-read under the lock so a thread that waited here keeps the instance
                    // another thread already stored.
                    temp = instance
                    if (temp == null) {
                        temp = MessageRepository()
                        instance = temp
                    }
                }
            }
            return temp!!
        }
    }

}
