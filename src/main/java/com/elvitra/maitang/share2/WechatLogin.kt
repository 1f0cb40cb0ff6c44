/*
 * Starts WeChat sign-in: the API client is created and registered under the app id when the object
 * is built, so login can send an authorization request for the user-info scope straight away, with
 * a fixed state string.
 */
package com.elvitra.maitang.share2

import android.content.Context
import com.syvara.core.utils.LogUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WechatLogin(context: Context){
    private val api:IWXAPI=WXAPIFactory.createWXAPI(context,WX_APP_ID,false)
    init {
        api.registerApp(WX_APP_ID)
    }
    fun login(){
        LogUtils.log("lal-start_log")
        val req =  SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        api.sendReq(req)
    }

    companion object {
        private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
    }
}
