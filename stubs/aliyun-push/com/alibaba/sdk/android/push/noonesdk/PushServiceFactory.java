// Stand-in for Aliyun push PushServiceFactory: hands out the one in-memory CloudPushService, made by init.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static CloudPushService service;

    public static synchronized void init(Context context) {
        if (service == null) service = new CloudPushService();
    }

    /** Whether register has given the device its id: only then do the receivers get pushes. */
    public static boolean isRegistered() {
        return service != null && service.getDeviceId() != null;
    }

    /** Null before init. */
    public static CloudPushService getCloudPushService() {
        return service;
    }
}
