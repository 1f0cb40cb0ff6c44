/*
 * Fills a bottom popup with three actions, and each one dismisses the popup first. Camera asks for
 * camera and storage permission and starts CameraActivity with request code 1201 only when both
 * are granted. Album opens the photo picker, limited to maxCount and without its own camera entry,
 * and reports to the listener passed in. Cancel only dismisses.
 */
package com.syvara.core.weight;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.syvara.core.R;
import com.syvara.core.photo.photopicker.OnPickerResultListener;
import com.syvara.core.photo.photopicker.PhotoPickerBuilder;
import com.syvara.core.photo.photopicker.camera.CameraActivity;
import com.syvara.core.popup.BottomPopupWindow;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Bottom popup: take a photo (CameraActivity, result 1201 with "image_path" to the activity) or
 * pick up to maxCount photos from the album (result to the listener).
 */
public class PhotoPopup extends BottomPopupWindow {
    private final Activity activity;
    /**
     * Read when the album action is clicked, so a setMaxCount call after construction still
     * applies. It is 1 until changed.
     */
    private int maxCount = 1;

    public PhotoPopup(Activity activity, OnPickerResultListener listener) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_core_photo, null);
        view.findViewById(R.id.tv_pop_camera).setOnClickListener(v -> {
            dismiss();
            openCamera();
        });
        view.findViewById(R.id.tv_pop_album).setOnClickListener(v -> {
            dismiss();
            PhotoPickerBuilder.createInstance().setMaxCount(maxCount).setShowCamera(false)
                    .selectImageType(true).startPicker(activity, listener);
        });
        view.findViewById(R.id.tv_pop_cancel).setOnClickListener(v -> dismiss());
        setContentView(view);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    private void openCamera() {
        new RxPermissions(activity).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    // When a permission is refused nothing happens, and the popup is already gone.
                    if (granted) activity.startActivityForResult(new Intent(activity, CameraActivity.class), 1201);
                });
    }
}
