package com.syvara.core.photo.photopicker.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;

/**
 * {@link android.hardware.Camera} 的适配器<br>
 */
public class CameraHelper {

    /**
     * Filled in by a delegate's getCameraInfo. The caller allocates it and the delegate writes
     * both fields.
     */
    public static class CameraInfo {
        public int facing;       //摄像头的位置，取值有0/1 为此设备的后置/前置摄像头
        public int orientation;  //相机图像的方向
    }

    /**
     * Per-API-level strategy behind CameraHelper. Every public method here only forwards to the
     * delegate chosen in the constructor.
     */
    public interface CameraDelegate {
        int getCameraCount();

        Camera openCamera(int index);

        boolean hasCamera(int facing);

        void getCameraInfo(int index, CameraInfo info);
    }

    private final CameraDelegate implementation;

    public CameraHelper(Context context) {

        //版本控制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // Below GINGERBREAD, LegacyCamera reports at most one back camera with fixed info.
            implementation = new GingerbreadCamera();
        } else {
            implementation = new LegacyCamera(context);
        }
    }

    /**
     * Returns the number of available cameras.
     */
    @SuppressWarnings("unused")
    public int getCameraCount() {
        return implementation.getCameraCount();
    }

    /**
     * Opens the camera device with the given index.
     */
    public Camera openCamera(int id) {
        return implementation.openCamera(id);
    }

    /**
     * Returns whether a specific camera is available on this device.
     */
    public boolean hasFrontCamera() {
        return implementation.hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }
    /**
     * Returns whether a specific camera is available on this device.
     */
    public boolean hasBackCamera() {
        return implementation.hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Returns the available camera information supported by the device.
     * @param index     摄像头ID
     * @param info      摄像头信息
     */
    public void getCameraInfo(int index, CameraInfo info) {
        implementation.getCameraInfo(index, info);
    }

    /**
     * 计算相机预览系统的显示方向
     *
     * @param activity 调用此方法的Activity上下文
     * @param cameraId 摄像头I D
     * @return 相机预览的当前显示方向
     */
    public int getDisplayOrientation(Activity activity, int cameraId) {
        //获取Activity当前的显示方向
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Stays 0 if the rotation matches none of the four Surface constants.
        int degrees = 0;
        //根据手机当前的方向计算需要提供的旋转偏离度，0度，90度，180度，270度
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        CameraInfo cameraInfo = new CameraInfo();
        // With LegacyCamera this is always back-facing, orientation 90, whatever cameraId is.
        getCameraInfo(cameraId,cameraInfo);
        int result;
        // Example: a front camera with orientation 270 at rotation 90 gives (270+90)%360 = 0. A
        // back camera with orientation 90 at rotation 270 gives (90-270+360)%360 = 180. Without
        // the +360, Java's % would return -180.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            //前置摄像头，镜像翻转，所以加上degrees往图像反方面计算
            result = (cameraInfo.orientation + degrees) % 360;
        } else {  //back-facing
            //后置摄像头，顺时针计算
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }

        return result;
    }
}
