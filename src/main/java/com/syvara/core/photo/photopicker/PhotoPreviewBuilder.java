/*
 * Configures and launches PhotoPagerActivity through a singleton that exists only after
 * createInstance; getInstance returns null before that. startPreview is ignored while the opening
 * flag is set. Otherwise it sets the flag, which PhotoPagerActivity.onDestroy clears, and reuses
 * an existing PhotoSelectionManager. When no manager exists, it creates one seeded with
 * cachedPhotos and options. The pager activity then reads the photos, the mode flags, the max
 * count and the loader from this builder.
 */
package com.syvara.core.photo.photopicker;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.syvara.core.photo.photopicker.entity.Photo;
import com.syvara.core.photo.photopicker.loader.ImageLoader;
import com.syvara.core.photo.photopicker.utils.PhotoSelectionManager;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewBuilder {
    private static PhotoPreviewBuilder instance;
    private boolean selectable;
    private boolean previewOnly;
    // 是否打开
    private static boolean opening = false;
    private int maxCount;
    private ImageLoader imageLoader;
    private OnPickerResultListener listener;
    private List<Photo> photos;
    /**
     * 当前的位置
     * */
    private int currentPosition;
    private PickerOptions options;

    private List<Photo> cachedPhotos;

    private static final Handler IMAGE_SELECTED_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * previewOnly defaults to true, so the pager hides its right text button until
     * setPreviewOnly(false) is called.
     */
    private PhotoPreviewBuilder(){
        photos = new ArrayList<>();
        cachedPhotos = new ArrayList<>();
        previewOnly = true;
    }

    public static PhotoPreviewBuilder createInstance(){
        instance = new PhotoPreviewBuilder();
        return instance;
    }

    /**
     * Unlike PhotoPickerBuilder, this creates no instance, so it returns null before
     * createInstance.
     */
    public static PhotoPreviewBuilder getInstance(){
        return instance;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public PhotoPreviewBuilder setCurrentPosition(int position) {
        this.currentPosition = position;
        return this;
    }

    public List<Photo> getPhotos(){
        return photos;
    }

    public PhotoPreviewBuilder setPhotos(List<Photo> photos){
        // Copies the elements into the builder's own list, so deletions in the pager change this
        // list and not the caller's.
        this.photos.clear();
        this.photos.addAll(photos);
        return this;
    }

    public boolean isPreviewOnly() {
        return previewOnly;
    }

    public PhotoPreviewBuilder setPreviewOnly(boolean previewOnly){
        this.previewOnly = previewOnly;
        return this;
    }

    public int getMaxCount(){
        // Never below the photo count; for example, maxCount 3 with five photos gives 5.
        return Math.max(maxCount, photos.size());
    }

    public PhotoPreviewBuilder setMaxCount(int maxCount){
        this.maxCount = maxCount;
        return this;
    }

    public OnPickerResultListener getListener(){
        return listener;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    static protected void setOpening(boolean value) {
        opening = value;
    }

    public void startPreview(Context context, OnPickerResultListener listener){
        if (opening) {
            return;
        }
        // Set before launching and cleared by PhotoPagerActivity.onDestroy, so repeated calls open
        // only one pager.
        setOpening(true);
        PhotoSelectionManager helper = PhotoSelectionManager.getInstance();
        // An existing manager, such as one created by the picker, is kept along with its
        // selection.
        if (helper == null) {
            helper = PhotoSelectionManager.createInstance();
            helper.setSelectedPhotos(cachedPhotos);
            helper.setOptions(options);
        }

        this.listener = listener;
        Intent intent = new Intent(context, PhotoPagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


}
