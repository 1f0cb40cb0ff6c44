// Stand-in for Tencent TUIKit ConversationInfo: one row of the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.imsdk.TIMConversationType;

public class ConversationInfo {
    private final String id;
    private final String title;
    private final TIMConversationType type;

    public ConversationInfo(String id, String title, TIMConversationType type) {
        this.id = id;
        this.title = title;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public TIMConversationType getType() {
        return type;
    }
}
