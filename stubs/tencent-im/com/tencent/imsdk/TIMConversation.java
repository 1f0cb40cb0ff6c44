// Stand-in for Tencent IM SDK TIMConversation: an in-memory conversation and its messages.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private long unreadMessageNum;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** The messages, oldest first. */
    public List<TIMMessage> getMessages() {
        return messages;
    }

    public long getUnreadMessageNum() {
        return unreadMessageNum;
    }

    public void setReadMessage() {
        unreadMessageNum = 0;
    }

    /** Fails with 6014 when nobody is logged in and with 10007 in a group the user has not joined. */
    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            callBack.onError(6014, "not logged in");
            return;
        }
        if (type == TIMConversationType.Group && !TIMGroupManager.getInstance().getJoinedGroups().contains(peer)) {
            callBack.onError(10007, "not a group member");
            return;
        }
        message.attach(this, user);
        messages.add(message);
        callBack.onSuccess(message);
        TIMManager.getInstance().notifyRefresh();
    }

    void receive(TIMMessage message, String sender) {
        message.attach(this, sender);
        messages.add(message);
        unreadMessageNum++;
    }
}
