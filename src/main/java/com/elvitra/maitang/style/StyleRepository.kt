/*
 * Singleton that requests the style JSON and delivers the result into a caller's LiveData via
 * StyleObserver.
 */
package com.elvitra.maitang.style

import androidx.lifecycle.MutableLiveData
import com.syvara.core.app.net.base.NetConfig
import com.syvara.core.utils.RxUtils
import com.elvitra.maitang.base.BaseRepository
import com.elvitra.maitang.data.bean.StyleBean
import com.elvitra.maitang.http.ErrorResumeFunction

class StyleRepository private constructor() : BaseRepository(){

    /** The H5 host that NetConfig holds at request time (the host setting changes it). */
    override val serviceUrlNow: String
        get() = NetConfig.hostUrl + "/"

    companion object {
        @Volatile
        private var INSTANCE: StyleRepository? = null

        fun getInstance() =
            INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two threads from each creating an
                // instance, and @Volatile makes the stored instance visible to both.
                INSTANCE ?: StyleRepository().also { INSTANCE = it }
            }

    }

    fun loadStyle(liveData: MutableLiveData<StyleBean>){
        val cleaningObserver = StyleObserver(liveData)
        // Results move to the main thread before they reach StyleObserver, which sets
        // LiveData.value and so must run there.
        service.getSmallCssJson()
            .observeOn(RxUtils.mainThread())
            .onErrorResumeNext(ErrorResumeFunction())
            .subscribe(cleaningObserver)
        addDisposable(cleaningObserver)
    }
}
