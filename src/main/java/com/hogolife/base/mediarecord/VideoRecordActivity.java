package com.hogolife.base.mediarecord;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.syvara.community.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Recorder screen. There is no camera here: "record video" returns an empty .mp4 file and "take
 * photo" a plain JPEG, both in the cache folder. Result extras: mediaType (0 video, 1 photo),
 * videoExtra or imgExtra (the file's path). Back returns RESULT_CANCELED.
 */
public class VideoRecordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_record);
        findViewById(R.id.btn_record_video).setOnClickListener(v -> recordVideo());
        findViewById(R.id.btn_take_photo).setOnClickListener(v -> takePhoto());
    }

    private void recordVideo() {
        File video = new File(getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
        try {
            new FileOutputStream(video).close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        finishWith(new Intent().putExtra("mediaType", 0).putExtra("videoExtra", video.getPath()));
    }

    private void takePhoto() {
        File photo = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        finishWith(new Intent().putExtra("mediaType", 1).putExtra("imgExtra", photo.getPath()));
    }

    private void finishWith(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }
}
