// Stand-in for Tencent TUIKit MessageLayout: the chat's messages, one text row each.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

public class MessageLayout extends LinearLayout {
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private OnItemClickListener onItemClickListener;
    private int[] avatarSize;
    private int avatarRadius;

    public MessageLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * The size and radius are only stored and no avatars are drawn, so onUserIconClick is never
     * called; TUIKit's message list applies them to each sender's avatar and reports taps on it.
     */
    public void setAvatarSize(int[] size) {
        avatarSize = size;
    }

    public void setAvatarRadius(int radius) {
        avatarRadius = radius;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Shows "sender: text" rows. Position 0 of the list is its header, so message i is at position i + 1. */
    public void setMessages(List<TIMMessage> messages) {
        removeAllViews();
        for (int i = 0; i < messages.size(); i++) {
            final MessageInfo info = new MessageInfo(messages.get(i));
            final int position = i + 1;
            TextView row = new TextView(getContext());
            row.setText(info.getTIMMessage().getSender() + ": " + info.getExtra());
            row.setOnLongClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageLongClick(v, position, info);
                }
                return true;
            });
            addView(row);
        }
    }

    /** A menu on the message's row whose one entry deletes the message. */
    public void showItemPopMenu(int index, MessageInfo messageInfo, View view) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add("删除");
        menu.setOnMenuItemClickListener(item -> messageInfo.getTIMMessage().remove());
        menu.show();
    }
}
