// Stand-in for Tencent TUIKit GeneralConfig (defaults only).
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
}
