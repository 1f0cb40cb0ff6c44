package com.hogolife.base.mediarecord;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.syvara.community.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Recorder screen: "record video" and "take photo" open the device's camera and the capture is copied
 * to the cache folder. Result extras: mediaType (0 video, 1 photo), videoExtra or imgExtra (the file's
 * path). Back returns RESULT_CANCELED; a cancelled capture leaves this screen open.
 */
public class VideoRecordActivity extends Activity {
    private static final int VIDEO = 0;
    private static final int PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_record);
        // Low quality and at most 120 s, as the web page's own video capture asks
        findViewById(R.id.btn_record_video).setOnClickListener(v -> startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0).putExtra(MediaStore.EXTRA_DURATION_LIMIT, 120), VIDEO));
        findViewById(R.id.btn_take_photo).setOnClickListener(v -> startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PHOTO));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) return;
        boolean video = requestCode == VIDEO;
        File file = new File(getCacheDir(), (video ? "record_" : "photo_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        try (OutputStream out = new FileOutputStream(file)) {
            if (data.getData() != null) {
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            } else {
                // A photo taken without EXTRA_OUTPUT comes back as the bitmap in "data"
                ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        setResult(RESULT_OK, new Intent().putExtra("mediaType", video ? 0 : 1).putExtra(video ? "videoExtra" : "imgExtra", file.getPath()));
        finish();
    }
}
