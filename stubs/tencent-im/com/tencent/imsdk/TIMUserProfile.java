// Stand-in for Tencent IM SDK TIMUserProfile: a user's nickname and face URL.
package com.tencent.imsdk;

public class TIMUserProfile {
    String nickName = "";
    String faceUrl = "";
}
