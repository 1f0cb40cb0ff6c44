// Stand-in for Tencent TUIKit ConversationLayout: title bar over the conversation list, over the in-memory IM.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public class ConversationLayout extends LinearLayout {
    private TitleBarLayout titleBar;
    private ConversationListLayout conversationList;
    private final TIMRefreshListener refreshListener = () -> conversationList.loadConversations();

    public ConversationLayout(Context context) {
        super(context);
        init(context);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConversationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        conversationList = new ConversationListLayout(context);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(conversationList);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * This stub only loads the list, whereas TUIKit's initDefault also sets up the title bar's
     * title and icons.
     */
    public void initDefault() {
        conversationList.loadConversations();
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    public void deleteConversation(int position, ConversationInfo conversation) {
        TIMManager.getInstance().deleteConversation(conversation.getType(), conversation.getId());
        conversationList.loadConversations();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TIMManager.getInstance().removeRefreshListener(refreshListener);
        TIMManager.getInstance().addRefreshListener(refreshListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TIMManager.getInstance().removeRefreshListener(refreshListener);
    }
}
