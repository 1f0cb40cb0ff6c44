// Stand-in for LiteAV TXLivePusher: records the preview, camera and pushed URL; no camera or stream.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private TXLivePushConfig config;
    private TXCloudVideoView previewView;
    private boolean frontCamera = true;
    private boolean paused;
    private String pushUrl;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public TXLivePushConfig getConfig() {
        return config;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
    }

    /** The view showing the camera preview, or null. */
    public TXCloudVideoView getPreviewView() {
        return previewView;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public int startPusher(String url) {
        pushUrl = url;
        paused = false;
        return 0;
    }

    public void stopPusher() {
        pushUrl = null;
        previewView = null;
    }

    /** The URL being pushed, or null. */
    public String getPushUrl() {
        return pushUrl;
    }

    public void pausePusher() {
        paused = true;
    }

    public void resumePusher() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
