// Stand-in for LiteAV TXLivePusher: records the pushed URL; no camera or stream.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private String pushUrl;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
    }

    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void switchCamera() {
    }

    public int startPusher(String url) {
        pushUrl = url;
        return 0;
    }

    public void stopPusher() {
        pushUrl = null;
    }

    /** The URL being pushed, or null. */
    public String getPushUrl() {
        return pushUrl;
    }

    public void pausePusher() {
    }

    public void resumePusher() {
    }
}
