/*
 * Delivers one camera preview frame to a Handler, tagged with the current camera resolution, then
 * drops the handler, so each setPreviewHandler call yields at most one frame.
 */
package com.syvara.core.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Callback that will be triggered upon a preview frame being retrieved
 */
final class CameraPreviewCallback implements Camera.PreviewCallback {

    private static final String TAG = CameraPreviewCallback.class.getSimpleName();
    private final CameraConfigManager configManager;
    private final boolean useOneShotPreviewCallback;
    private Handler handler;
    private int message;

    CameraPreviewCallback(CameraConfigManager configManager, boolean useOneShotPreviewCallback) {
        this.configManager = configManager;
        this.useOneShotPreviewCallback = useOneShotPreviewCallback;
    }

    void setPreviewHandler(Handler previewHandler, int previewMessage) {
        this.handler = previewHandler;
        this.message = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = configManager.getCameraResolution();
        if (!useOneShotPreviewCallback) {
            // When the one-shot flag is false, the repeating preview callback is removed after the
            // first frame, so further frames stop arriving.
            camera.setPreviewCallback(null);
        }
        if (handler != null) {
            // arg1 and arg2 carry the resolution's x and y, and obj carries the raw frame bytes,
            // passed by reference.
            Message message = handler.obtainMessage(this.message, cameraResolution.x,
                    cameraResolution.y, data);
            message.sendToTarget();
            handler = null;
        } else {
            Log.d(TAG, "Got preview callback, but no handler for it");
        }
    }

}
