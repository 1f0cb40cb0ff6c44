// Stand-in for Tencent TUIKit IMEventListener: told of incoming messages.
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

public class IMEventListener {
    public void onNewMessages(List<TIMMessage> msgs) {
    }
}
