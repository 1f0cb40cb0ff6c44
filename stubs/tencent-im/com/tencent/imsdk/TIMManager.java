// Stand-in for Tencent IM SDK TIMManager: one in-memory IM (login, conversations, messages); no cloud.
package com.tencent.imsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private final List<TIMRefreshListener> refreshListeners = new ArrayList<>();
    private TIMSdkConfig sdkConfig;
    private TIMUserConfig userConfig = new TIMUserConfig();
    private TIMOfflinePushSettings offlinePushSettings;
    private TIMOfflinePushToken offlinePushToken;
    private String loginUser = "";
    private boolean background;

    public static TIMManager getInstance() {
        return instance;
    }

    /**
     * The context is ignored here. Only the config is kept, and it is what isInited checks.
     */
    public void init(Context context, TIMSdkConfig config) {
        sdkConfig = config;
    }

    public boolean isInited() {
        return sdkConfig != null;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(TIMUserConfig userConfig) {
        this.userConfig = userConfig;
    }

    /** Any non-empty user id and signature log in (code 6013 before init, 6017 for an empty one). */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (!isInited()) {
            callBack.onError(6013, "sdk not initialized");
        } else if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            callBack.onError(6017, "invalid parameters");
        } else {
            loginUser = identifier;
            callBack.onSuccess();
        }
    }

    /** The logged-in user's id, "" when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    public void logout(TIMCallBack callBack) {
        endSession();
        callBack.onSuccess();
    }

    private void endSession() {
        loginUser = "";
        conversations.clear();
        TIMGroupManager.getInstance().clearGroups();
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public TIMOfflinePushSettings getOfflinePushSettings() {
        return offlinePushSettings;
    }

    /** Keeps the vendor token for offline push and reports success. */
    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack callBack) {
        offlinePushToken = token;
        callBack.onSuccess();
    }

    public TIMOfflinePushToken getOfflinePushToken() {
        return offlinePushToken;
    }

    public void doForeground(TIMCallBack callBack) {
        background = false;
        callBack.onSuccess();
    }

    /**
     * The param is ignored and only the background flag is set. In the SDK, the param carries the
     * unread count reported for offline push.
     */
    public void doBackground(TIMBackgroundParam param, TIMCallBack callBack) {
        background = true;
        callBack.onSuccess();
    }

    public boolean isBackground() {
        return background;
    }

    public List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        boolean removed = conversations.remove(type + "/" + peer) != null;
        notifyRefresh();
        return removed;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** Listeners told when a conversation's messages change (sent, received, removed). */
    public void addRefreshListener(TIMRefreshListener listener) {
        refreshListeners.add(listener);
    }

    public void removeRefreshListener(TIMRefreshListener listener) {
        refreshListeners.remove(listener);
    }

    void notifyRefresh() {
        for (TIMRefreshListener listener : new ArrayList<>(refreshListeners)) {
            listener.onRefresh();
        }
    }

    /** Test hook: a message from sender arrives in the conversation (type, peer) of the logged-in user. */
    public void receiveMessage(TIMConversationType type, String peer, String sender, TIMMessage message) {
        if (loginUser.isEmpty()) {
            return;
        }
        getConversation(type, peer).receive(message, sender);
        for (TIMMessageListener listener : new ArrayList<>(messageListeners)) {
            listener.onNewMessages(new ArrayList<>(Collections.singletonList(message)));
        }
        notifyRefresh();
    }

    /** Test hook: the server logs the user out because another device logged in. */
    public void forceOffline() {
        endSession();
        if (userConfig.getUserStatusListener() != null) {
            userConfig.getUserStatusListener().onForceOffline();
        }
    }
}
