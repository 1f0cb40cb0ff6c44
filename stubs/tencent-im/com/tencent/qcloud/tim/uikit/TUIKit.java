// Stand-in for Tencent TUIKit: init/login over the in-memory IM stand-in, and IM event listeners.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import java.util.ArrayList;
import java.util.List;

public class TUIKit {
    private static final List<IMEventListener> listeners = new ArrayList<>();
    private static final TIMMessageListener forwarder = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> messages) {
            for (IMEventListener listener : new ArrayList<>(listeners)) {
                listener.onNewMessages(messages);
            }
            return false;
        }
    };
    private static TUIKitConfigs configs = new TUIKitConfigs();
    private static Context appContext;

    public static TUIKitConfigs getConfigs() {
        return configs;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
        appContext = context.getApplicationContext();
        TUIKit.configs = configs;
        TIMSdkConfig sdkConfig = configs.getSdkConfig();
        TIMManager.getInstance().init(appContext, sdkConfig != null ? sdkConfig : new TIMSdkConfig(sdkAppId));
        TIMManager.getInstance().removeMessageListener(forwarder);
        TIMManager.getInstance().addMessageListener(forwarder);
    }

    public static void login(String userId, String userSig, final IUIKitCallBack callBack) {
        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError("TUIKit", code, desc);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(null);
            }
        });
    }

    public static void addIMEventListener(IMEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
