// Stand-in for Tencent TUIKit ConversationListLayout: the in-memory IM's conversations, one text row each.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

public class ConversationListLayout extends LinearLayout {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversationInfo);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, ConversationInfo conversationInfo);
    }

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public ConversationListLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    /** Rows of "peer", the last message and the unread count. */
    public void loadConversations() {
        removeAllViews();
        List<TIMConversation> conversations = TIMManager.getInstance().getConversationList();
        for (int i = 0; i < conversations.size(); i++) {
            TIMConversation conversation = conversations.get(i);
            // This stub uses the peer id as both id and title, whereas TUIKit's list shows a
            // display name such as the peer's nickname or the group name.
            final ConversationInfo info = new ConversationInfo(conversation.getPeer(), conversation.getPeer(), conversation.getType());
            final int position = i;
            int size = conversation.getMessages().size();
            String last = size == 0 ? "" : new MessageInfo(conversation.getMessages().get(size - 1)).getExtra();
            long unread = conversation.getUnreadMessageNum();
            TextView row = new TextView(getContext());
            row.setText(info.getTitle() + "\n" + last + (unread > 0 ? " (" + unread + ")" : ""));
            row.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position, info);
                }
            });
            row.setOnLongClickListener(v -> {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(v, position, info);
                }
                return true;
            });
            addView(row);
        }
    }
}
