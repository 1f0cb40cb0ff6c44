/*
 * WeChat delivers its result by starting this screen. onCreate hands the intent to the SDK for
 * dispatch to onReq or onResp, then finishes without ever showing a layout. Requests are ignored,
 * and only a successful login answer is forwarded over RxBus, carrying its authorization code.
 */
package com.syvara.community.wxapi

import android.app.Activity
import android.os.Bundle
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat answers the app here (`<package>.wxapi.WXEntryActivity`): the code of a granted login goes to
 * the login screen as event 1419.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) = Unit

    override fun onResp(resp: BaseResp?) {
        // Other response types, as well as cancelled, denied or failed logins, send nothing.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            RxBus.getInstance().post(EventTag(resp.code, 1419))
        }
    }
}
