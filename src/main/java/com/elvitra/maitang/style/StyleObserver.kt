/*
 * Writes a network StyleBean result into the given LiveData. A null response or an error stores
 * null, so observers must handle null.
 */
package com.elvitra.maitang.style

import androidx.lifecycle.MutableLiveData
import com.syvara.core.app.net.NetObserver
import com.elvitra.maitang.data.bean.StyleBean

class StyleObserver(private val liveData: MutableLiveData<StyleBean>) : NetObserver<StyleBean>() {

    override fun handleResponse(t: StyleBean?) {
        if (t != null) {
            liveData.value = t
        } else {
            liveData.value = null
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        liveData.value = null
    }

}
