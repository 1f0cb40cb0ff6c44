// Stand-in for Tencent TUIKit CustomFaceConfig (no custom faces).
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}
