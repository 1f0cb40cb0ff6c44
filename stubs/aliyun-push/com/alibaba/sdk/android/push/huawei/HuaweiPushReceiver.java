// Stand-in for Aliyun push HuaweiPushReceiver: hands token and message broadcasts sent by a test or a run to the callbacks; no Huawei push.
package com.alibaba.sdk.android.push.huawei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

public class HuaweiPushReceiver extends BroadcastReceiver {
    /** Extra "token" (a String). */
    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    /** Extra "message" (a byte[]). */
    public static final String ACTION_MESSAGE = "com.huawei.android.push.intent.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a registered device gets pushes
        if (!PushServiceFactory.isRegistered()) return;
        if (ACTION_TOKEN.equals(intent.getAction())) {
            onToken(context, intent.getStringExtra("token"), intent.getExtras());
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            onPushMsg(context, intent.getByteArrayExtra("message"), intent.getExtras());
        }
    }

    public boolean onPushMsg(Context context, byte[] message, Bundle extras) {
        return false;
    }

    public void onToken(Context context, String token, Bundle extras) {
    }
}
