// Stand-in for Tencent IM SDK TIMBackgroundParam.
package com.tencent.imsdk;

public class TIMBackgroundParam {
}
