/*
 * Runs a QR and barcode scan screen. It asks for camera permission, waits for the preview surface,
 * opens the camera through CameraManager and creates a CaptureActivityHandler bound to this
 * activity. A result passed to handleDecode triggers a beep and a vibration, then returns the
 * trimmed text with RESULT_OK and finishes. The hasSurface flag joins the two start paths:
 * initCamera opens the camera at once if the surface exists, or else registers this activity as
 * the holder callback so that surfaceCreated opens it later. onPause closes the camera, drops the
 * handler and resets the torch switch to off, and onResume starts everything again.
 */
package com.syvara.core.scan.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvara.core.R;
import com.syvara.core.app.base.BaseActivity;
import com.syvara.core.utils.LogUtils;
import com.syvara.core.utils.StatusBarUtils;
import com.syvara.core.utils.StringUtils;
import com.syvara.core.camera.CameraManager;
import com.syvara.core.zxing.decoding.CaptureActivityHandler;
import com.syvara.core.zxing.decoding.InactivityTimer;
import com.google.zxing.BarcodeFormat;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.IOException;
import java.util.Vector;

/**
 * 描述：扫描二维码、条码
 */
public class ScanCodeActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Created only after the camera opens and set back to null in stopCamera, so getHandler
     * returns null while the camera is closed.
     */
    private CaptureActivityHandler captureHandler;                 //对Activity activity经行控制
    private ViewfinderView viewfinderView;                                 //二维码描绘界面
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. It decides whether initCamera can
     * open the camera at once or must wait for the callback.
     */
    private boolean hasSurface;                                    //surface表层是否被创建
    /**
     * Only ever assigned null in initCamera, so the handler is always created with null formats
     * and a null character set.
     */
    private Vector<BarcodeFormat> barcodeFormats;                  //扫码类型(如：二维码、条形码)
    private String characterSet;                                   //字符类型
    private InactivityTimer inactivityTimer;                           //耗电控制器
    private MediaPlayer beepPlayer;                                       //声音播放器
    private boolean playBeep;                                      //扫码声音
    private boolean vibrate;                                       //震动
    private SurfaceHolder surfaceHolder;                           //hold 持有

    private ImageView lightStatusIcon;                             //闪关灯开关状态
    private TextView lightTipText;                                 //灯光提示

    /**
     * Tracks the torch state as this activity last set it. onPause resets it to false after the
     * camera is closed.
     */
    private boolean lightOn = false;                               //是否开启闪光灯

    /**
     * Rewinds the beep after each playback so the next start() plays from the beginning.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_code;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        //状态栏
        StatusBarUtils.setStatusBar(this);

        viewfinderView = findViewById(R.id.scanCode_vv_finder);

        //初始化 CameraManager
        CameraManager.init(getApplication());

        //实例化耗电控制器
        inactivityTimer = new InactivityTimer(this);

        //动态申请权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // initCamera runs here only when the permission is granted. On denial nothing is opened
        // from this path.
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(aBoolean -> {
            if (aBoolean) {
                initCamera();
            }
        });

        lightStatusIcon = findViewById(R.id.ic_light_status);
        lightTipText = findViewById(R.id.tv_light_tip);

        //设置监听
        findViewById(R.id.iv_back).setOnClickListener(this);                    //返回
        findViewById(R.id.ll_light_switcher).setOnClickListener(this);          //闪关灯箱
        findViewById(R.id.toolbar_menu_select_pic).setOnClickListener(this);    //选择相册

        //获取扫码标题
        String title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        // The toolbar keeps its layout title unless the starting intent supplies a non-empty
        // EXTRA_TITLE.
        if (!TextUtils.isEmpty(title)) ((TextView) findViewById(R.id.toolbar_title)).setText(title);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_light_switcher) {
            // The icon and tip text are set before the CameraManager call, and then the flag
            // flips. After each tap they describe what the next tap will do.
            if (lightOn) {
                lightStatusIcon.setImageResource(R.drawable.ic_scan_light_closing);
                lightTipText.setText("轻触照亮");
                CameraManager.get().turnOffLight();
            } else {
                lightStatusIcon.setImageResource(R.drawable.ic_scan_light_opening);
                lightTipText.setText("轻触关闭");
                CameraManager.get().turnOnLight();
            }
            lightOn = !lightOn;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, which reopens the camera that onPause closed.
        initCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stopCamera closes the driver, which also turns the light off. That is why the flag, icon
        // and tip text are reset to the off state right after.
        stopCamera();
        lightOn = false;
        lightStatusIcon.setImageResource(R.drawable.ic_scan_light_closing);
        lightTipText.setText("轻触照亮");
    }

    /**
     * 初始化相机预开
     */
    private void initCamera() {

        //获取SurfaceHolder
        SurfaceView surfaceView = findViewById(R.id.scanCode_sv_preview);
        surfaceHolder = surfaceView.getHolder();

        //判断surfaceHolder是否被创建
        if (hasSurface) {
            // The surface survived from an earlier start, so the camera opens now. Otherwise
            // surfaceCreated opens it once the surface arrives.
            initCameraFromSurface(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // SURFACE_TYPE_PUSH_BUFFERS is deprecated and set automatically on newer Android
            // versions, so this call only matters on old ones.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        //初始化条码类型
        barcodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep plays only in normal ringer mode. In silent or vibrate mode playBeep stays
        // false, and initBeepSound then creates no player.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) playBeep = false;

        //初始化扫码声音
        initBeepSound();

        //震动
        vibrate = true;
    }

    /**
     * 关闭相机预开
     */
    private void stopCamera() {

        //判断Handler 是否存在，如果存在则移除消息队列和回收
        if (captureHandler != null) {
            // The handler is quit before the driver is closed. The field is cleared so the next
            // initCameraFromSurface creates a fresh handler.
            captureHandler.quitSynchronously();
            captureHandler = null;
        }

        //关闭相机
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // beepPlayer is nulled after release so that playBeepSoundAndVibrate's null check skips
        // it.
        inactivityTimer.shutdown();
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 处理扫码回调结果
     */
    public void handleDecode(com.google.zxing.Result rawResult, Bitmap barcode) {

        inactivityTimer.onActivity();

        //声音和震动
        playBeepSoundAndVibrate();

        //解析结果
        String decodeText = StringUtils.recode(rawResult.getText());

        LogUtils.log("scan result : " + decodeText);

        if (!TextUtils.isEmpty(decodeText)) {
            Intent intent = new Intent();
            // The trimmed text goes back to the caller under the key scan_result.
            intent.putExtra("scan_result", decodeText.trim());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * If opening the camera throws an IOException or a RuntimeException, the method returns early
     * and no handler is created. Decoding then cannot start until a later open succeeds.
     */
    private void initCameraFromSurface(SurfaceHolder surfaceHolder) {
        try {
            //打开相机
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ignored) {
            return;
        } catch (RuntimeException ignored) {
            return;
        }

        // The handler is created only while it is null, so repeated calls do not stack handlers.
        if (captureHandler == null) captureHandler = new CaptureActivityHandler(this, barcodeFormats, characterSet);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCameraFromSurface(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; the camera itself is closed in onPause.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null before the camera opens and after stopCamera.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public void clearResultBitmap() {
        viewfinderView.clearResultBitmap();
    }

    /**
     * 是否打开声音
     */
    private void initBeepSound() {
        // The player is created once and then reused. It is skipped when the beep is disabled or a
        // player already exists.
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                // 0.1f on both channels plays the beep at a tenth of the music stream volume.
                beepPlayer.setVolume(0.1f, 0.1f);
                beepPlayer.prepare();
            } catch (IOException e) {
                // When loading fails the player is dropped, so later scans vibrate without a beep.
                beepPlayer = null;
            }
        }
    }

    /**
     * 扫一扫完成，产生声音和震动
     */
    private void playBeepSoundAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 200 ms.
            vibrator.vibrate(200);
        }
    }
}
