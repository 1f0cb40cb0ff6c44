// Stand-in for Tencent IM SDK TIMMessage: a message made of elements.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private TIMConversation conversation;
    private String sender;

    /**
     * Always returns 0 (success) here. The SDK can return a non-zero code when the element cannot
     * be added.
     */
    public int addElement(TIMElem element) {
        elements.add(element);
        return 0;
    }

    public long getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int index) {
        return elements.get(index);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    void attach(TIMConversation conversation, String sender) {
        this.conversation = conversation;
        this.sender = sender;
    }

    /** Deletes the message from its conversation. */
    public boolean remove() {
        boolean removed = conversation != null && conversation.getMessages().remove(this);
        TIMManager.getInstance().notifyRefresh();
        return removed;
    }
}
