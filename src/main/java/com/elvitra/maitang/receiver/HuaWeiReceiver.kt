/*
 * Handles Huawei push callbacks. An incoming message shows a toast and hands PushNavigator an
 * intent that opens MessageActivity with type "chat_type". A new token is logged, stored in
 * ThirdPushTokenMgr and then synced.
 */
package com.elvitra.maitang.receiver

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.sdk.android.push.huawei.HuaweiPushReceiver
import com.syvara.core.config.LibraryConfig
import com.syvara.core.utils.LogUtils
import com.syvara.core.utils.ToastUtil2
import com.elvitra.maitang.manager.push.ThirdPushTokenMgr
import com.elvitra.maitang.module.message.ui.MessageActivity
import com.elvitra.maitang.utils.PushNavigator

class HuaWeiReceiver : HuaweiPushReceiver() {

    // 华为push接收消息走这里,再这里进行跳转
    override fun onPushMsg(context: Context?, bytes: ByteArray?, extras: Bundle?): Boolean {
        super.onPushMsg(context, bytes, extras)
        ToastUtil2.show(context, "接收到推送")
        val pushNavigator = PushNavigator(1)
        val intent = Intent(LibraryConfig.getInstance().getContext(), MessageActivity::class.java)
        intent.putExtra("type", "chat_type")
        // The intent is built on the library context rather than an Activity, so it needs the
        // new-task flag to be started.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        pushNavigator.putNavigator(intent)
        return false
    }

    // 获取华为token
    override fun onToken(context: Context?, token: String?, extras: Bundle?) {
        super.onToken(context, token, extras)

        LogUtils.debug("lal-huaweiPush" + "onToken" + token + ",bundle" + extras)
        // A null token is skipped, and the token is stored before syncToken is called.
        token?.let {
            ThirdPushTokenMgr.getInstance().setToken(it)
            ThirdPushTokenMgr.getInstance().syncToken()
        }
    }
}
