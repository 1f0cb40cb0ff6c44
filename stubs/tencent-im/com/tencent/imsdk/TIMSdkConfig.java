// Stand-in for Tencent IM SDK TIMSdkConfig.
package com.tencent.imsdk;

public class TIMSdkConfig {
    public TIMSdkConfig(int sdkAppId) {
    }
}
