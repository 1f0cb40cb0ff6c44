// Stand-in for Tencent IM SDK TIMUserConfig: read receipts and the user status listener.
package com.tencent.imsdk;

public class TIMUserConfig {
    private boolean readReceiptEnabled;
    private TIMUserStatusListener userStatusListener;

    public boolean isReadReceiptEnabled() {
        return readReceiptEnabled;
    }

    public void setReadReceiptEnabled(boolean enabled) {
        readReceiptEnabled = enabled;
    }

    public TIMUserStatusListener getUserStatusListener() {
        return userStatusListener;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }
}
