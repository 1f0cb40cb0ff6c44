// Stand-in for Tencent IM SDK TIMOfflinePushToken: a vendor push token with its certificate id.
package com.tencent.imsdk;

public class TIMOfflinePushToken {
    private final long bussid;
    private final String token;

    public TIMOfflinePushToken(long bussid, String token) {
        this.bussid = bussid;
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
