// Stand-in for LiteAV TXLivePushConfig (defaults only).
package com.tencent.rtmp;

public class TXLivePushConfig {
}
