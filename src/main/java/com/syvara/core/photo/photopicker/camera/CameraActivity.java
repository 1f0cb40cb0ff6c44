/*
 * Opens camera 0 once the preview surface exists and shows its preview. On the take button it
 * writes the returned JPEG to a timestamped file in the app's external pictures folder, then
 * finishes with that path. The capturing flag allows only one takePicture per surface:
 * surfaceCreated resets it, and surfaceDestroyed stops and releases the camera, so the camera is
 * held only while the surface lives. A failed write or preview setup finishes without calling
 * setResult.
 */
package com.syvara.core.photo.photopicker.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.syvara.core.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one photo with the device camera. The result extra "image_path" holds the saved JPEG's
 * path, or "open_album" when the user chose the album instead (extra "has_album" shows that
 * button).
 */
public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    private static final int CAMERA_ID = 0;
    private CameraHelper cameraHelper;
    private Camera camera;
    private boolean capturing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__picker_activity_camera);
        cameraHelper = new CameraHelper(this);
        SurfaceView preview = findViewById(R.id.sv_preview);
        preview.getHolder().addCallback(this);

        View album = findViewById(R.id.btn_album);
        album.setVisibility(getIntent().getBooleanExtra("has_album", false) ? View.VISIBLE : View.GONE);
        album.setOnClickListener(v -> finishWith("open_album"));
        findViewById(R.id.btn_take).setOnClickListener(v -> {
            // camera is null before surfaceCreated and after surfaceDestroyed, and capturing
            // blocks a second tap while the picture callback is still pending.
            if (camera != null && !capturing) {
                capturing = true;
                // Only the JPEG callback is given; the shutter and raw callbacks are null, so save
                // receives the compressed bytes.
                camera.takePicture(null, null, (data, c) -> save(data));
            }
        });
    }

    private void save(byte[] jpeg) {
        // The millisecond timestamp gives each capture its own file name.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            finish();
            return;
        }
        finishWith(file.getAbsolutePath());
    }

    private void finishWith(String imagePath) {
        setResult(RESULT_OK, new Intent().putExtra("image_path", imagePath));
        finish();
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        // A new surface, for example after returning to the screen, gets a fresh camera, so a
        // capture left pending on the old one is cleared here.
        capturing = false;
        camera = cameraHelper.openCamera(CAMERA_ID);
        // The same angle rotates the on-screen preview and is set as the JPEG rotation, so the
        // saved picture matches what was previewed.
        int orientation = cameraHelper.getDisplayOrientation(this, CAMERA_ID);
        camera.setDisplayOrientation(orientation);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRotation(orientation);
        camera.setParameters(parameters);
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // Release comes before finishing so the opened camera is not left held when preview
            // setup fails.
            camera.release();
            camera = null;
            finish();
            return;
        }
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
