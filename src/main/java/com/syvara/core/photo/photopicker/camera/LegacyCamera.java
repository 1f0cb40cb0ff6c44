/*
 * Reports a single back-facing camera through the CameraDelegate contract, based only on whether
 * the package manager lists the camera system feature. The index and camera id arguments are never
 * read, so every call answers for that one camera.
 */
package com.syvara.core.photo.photopicker.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

/**
 * 使用旧Camera API的CameraHelper的实现，用于SDK版本低于GINGERBREAD的设备
 */
public class LegacyCamera implements CameraHelper.CameraDelegate {

    /** 接口上下文 **/
    private final Context context;

    public LegacyCamera(Context context) {
        this.context = context;
    }

    @Override
    public int getCameraCount() {
        return hasCameraFeature() ? 1 : 0;
    }

    @Override
    public Camera openCamera(int index) {
        // Camera.open() takes no index and opens the default camera, so any index opens the same
        // device.
        return Camera.open();
    }

    @Override
    public boolean hasCamera(int facing) {
        if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            return hasCameraFeature();
        }
        return false;
    }

    @Override
    public void getCameraInfo(int cameraId, CameraHelper.CameraInfo info) {
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // These values are fixed. In getDisplayOrientation at display rotation 0 they give (90 - 0
        // + 360) % 360 = 90.
        info.orientation = 90;
    }

    /**
     * 判断是否有硬件摄像头
     * @return                  返回结果
     */
    private boolean hasCameraFeature() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
}
