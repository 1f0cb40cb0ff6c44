// Stand-in for Tencent IM SDK TIMMessageListener: told of incoming messages.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> messages);
}
