// Stand-in for Tencent IM SDK TIMConversationType.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group, System
}
