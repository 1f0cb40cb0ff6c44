package com.elvitra.maitang.module.authentication.model

import androidx.lifecycle.MutableLiveData
import com.elvitra.maitang.base.BaseRepository

class AuthenticationRepository : BaseRepository() {

    fun submitAuthData(params: Map<String, Any?>, liveData: MutableLiveData<Any>) =
        request(service.submitIdentity(params), liveData)
}
