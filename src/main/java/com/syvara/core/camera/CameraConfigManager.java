package com.syvara.core.camera;

import android.graphics.Point;
import android.hardware.Camera;

/**
 * Keeps the preview size the opened camera delivers its frames in.
 */
final class CameraConfigManager {

    private Point cameraResolution;

    void initFromCameraParameters(Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
    }

    Point getCameraResolution() {
        return cameraResolution;
    }
}
