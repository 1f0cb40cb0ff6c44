// Stand-in for Aliyun push CloudPushService: records the calls made to it; no cloud.
package com.alibaba.sdk.android.push;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.ArrayList;
import java.util.List;

public class CloudPushService {
    private final List<CPushMessage> dismissedMessages = new ArrayList<>();

    public void dismissMessage(CPushMessage message) {
        dismissedMessages.add(message);
    }

    public List<CPushMessage> getDismissedMessages() {
        return dismissedMessages;
    }
}
