/*
 * Holds picker settings in a process-wide singleton and launches PhotoPickerActivity. Callers
 * chain the setters, then call startPicker, which requests camera and storage permissions through
 * RxPermissions. When the request emits a result, launchPickerActivity stores the result listener
 * and creates a fresh PhotoSelectionManager seeded with the options and the selected photos, then
 * starts the activity. A static opening flag blocks a second launch until
 * PhotoPickerActivity.onDestroy clears it.
 */
package com.syvara.core.photo.photopicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syvara.core.photo.photopicker.entity.Photo;
import com.syvara.core.photo.photopicker.utils.PhotoSelectionManager;
import com.syvara.core.photo.photopicker.utils.PickerMode;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerBuilder {
    private static PhotoPickerBuilder instance;
    private boolean previewEnabled;
    private boolean showCamera;
    private boolean singleType;
    private boolean useSystemCamera;

    private final static String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * 最大数量
     * */
    private int maxCount;
    /**
     * Set true right after the picker starts and reset by PhotoPickerActivity.onDestroy; while
     * true, launches are ignored.
     */
    private static boolean opening=false;
    /**
     * 回调监听器
     * */
    private OnPickerResultListener listener;

    /**
     * 已选择的列表
     * */
    private List<Photo> selectedPhotos = new ArrayList<>();

    /**
     * pickerOptions
     * */
    private PickerOptions options;

    /**
     * Grid column count read through getColumnCount.
     */
    private int columnCount;

    /**
     * Defaults: up to 9 photos, 3 columns, camera shown through the system camera, preview on.
     */
    private PhotoPickerBuilder() {
        this.maxCount = 9;
        this.columnCount = 3;
        this.useSystemCamera = true;
        this.showCamera = true;
        this.singleType = false;
        this.previewEnabled = true;
    }

    /**
     * Replaces any previous instance and drops its settings, whereas getInstance keeps an existing
     * one and creates one only when none exists.
     */
    public static PhotoPickerBuilder createInstance() {
        instance = new PhotoPickerBuilder();
        return instance;
    }

    public static PhotoPickerBuilder getInstance() {
        if (instance == null) {
            instance = new PhotoPickerBuilder();
        }
        return instance;
    }

    // -------getter
    public int getMaxCount() {
        return maxCount;
    }

    public int getColumnCount(){
        return columnCount;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public boolean isSingleType() {
        return singleType;
    }

    public boolean isPreviewEnabled() {
        return previewEnabled;
    }

    public boolean isUseSystemCamera() {
        return useSystemCamera;
    }

    public OnPickerResultListener getListener() {
        return listener;
    }

    //-------setter

    /**
     * 设置最大数量
     * */
    public PhotoPickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /**
     * 是否显示相机
     * */
    public PhotoPickerBuilder setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    /**
     * 允许预览
     * */
    public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
        return this;
    }

    /**
     * 选择文件 true: 表示只浏览图片 false：表示只浏览视频
     * */
    public PhotoPickerBuilder selectImageType(boolean isImageType) {
        // Also clears the all-type flag, so order matters: selectAllType(true) followed by
        // selectImageType(true) leaves image-only mode.
        PickerMode.setImageType(isImageType);
        PickerMode.setAllType(false);
        return this;
    }

    /**
     * 选择文件 true: 表示浏览图片和视频
     * */
    public PhotoPickerBuilder selectAllType(boolean isAll) {
        // Touches only the all-type flag, so calling it after selectImageType keeps the mixed
        // mode.
        PickerMode.setAllType(isAll);
        return this;
    }

    /**
     * 使用系统相机
     * */
    public PhotoPickerBuilder setUseSystemCamera(boolean useSystemCamera) {
        this.useSystemCamera = useSystemCamera;
        return this;
    }

    static protected void setOpening(boolean value) {
        opening = value;
    }

    public void startPicker(Context context, final OnPickerResultListener listener){
        try {
            final Context activity =context;
            // The context is cast to Activity for RxPermissions; any exception thrown while
            // setting up the request is caught, and no picker is launched.
            RxPermissions rxPermissions = new RxPermissions((Activity) context);
            rxPermissions.request(REQUIRED_PERMISSIONS)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            // Launches whatever the grant result is.
                            launchPickerActivity(activity, listener);
                        }
                    });
        }catch (Exception e){

        }
    }

    /**
     * 启动界面
     * */
    private void launchPickerActivity(Context context, OnPickerResultListener listener){
        // Ignores the call while a picker opened through this builder is still alive.
        if (opening) {
            return;
        }
        this.listener=listener;
        // A fresh manager is created on each launch, so selection state from an earlier session is
        // discarded.
        PhotoSelectionManager.createInstance();
        PhotoSelectionManager.getInstance().setOptions(options);
        PhotoSelectionManager.getInstance().setSelectedPhotos(selectedPhotos);
        Intent intent = new Intent();
        intent.setClass(context, PhotoPickerActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        opening = true;
    }
}
