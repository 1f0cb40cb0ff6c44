// Stand-in for Aliyun push CloudPushService: registers the device with a device id made here; no cloud.
package com.alibaba.sdk.android.push;

import android.content.Context;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.UUID;

public class CloudPushService {
    private String deviceId;

    /** Gives the device its id on the first registration; the receivers get pushes from then on. */
    public void register(Context context, CommonCallback callback) {
        if (deviceId == null) deviceId = UUID.randomUUID().toString().replace("-", "");
        callback.onSuccess(deviceId);
    }

    /** Null until the device is registered. */
    public String getDeviceId() {
        return deviceId;
    }

    /** A message raises no notification here, so there is none to take down. */
    public void dismissMessage(CPushMessage message) {
    }
}
