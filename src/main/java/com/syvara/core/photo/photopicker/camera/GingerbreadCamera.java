/*
 * Backs CameraHelper.CameraDelegate with the multi-camera android.hardware.Camera API: cameras are
 * counted, opened and described by index, and hasCamera scans every index for one with the given
 * facing.
 */
package com.syvara.core.photo.photopicker.camera;

import android.hardware.Camera;

/**
 * CameraHelper's implementation for API 9 and later, where a device can have several cameras.
 */
public class GingerbreadCamera implements CameraHelper.CameraDelegate {

    @Override
    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    @Override
    public Camera openCamera(int index) {
        return Camera.open(index);
    }

    @Override
    public boolean hasCamera(int facing) {
        // One CameraInfo is reused across the loop; getCameraInfo overwrites it for each index.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void getCameraInfo(int index, CameraHelper.CameraInfo info) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(index, cameraInfo);
        // Only facing and orientation are copied into the helper's own info type.
        info.facing = cameraInfo.facing;
        info.orientation = cameraInfo.orientation;
    }
}
