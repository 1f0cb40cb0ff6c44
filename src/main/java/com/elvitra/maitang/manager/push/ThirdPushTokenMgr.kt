package com.elvitra.maitang.manager.push

import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMOfflinePushToken

/**
 * Keeps the vendor push token and hands it to the IM offline push.
 */
class ThirdPushTokenMgr private constructor() {
    private var token: String? = null

    fun setToken(token: String) {
        this.token = token
    }

    fun syncToken() {
        val current = token ?: return
        TIMManager.getInstance().setOfflinePushToken(TIMOfflinePushToken(HUAWEI_BUSSID, current), object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() {}
        })
    }

    companion object {
        /** Certificate id of the Huawei channel in the IM console. */
        private const val HUAWEI_BUSSID = 0L
        private val instance = ThirdPushTokenMgr()

        @JvmStatic
        fun getInstance() = instance
    }
}
