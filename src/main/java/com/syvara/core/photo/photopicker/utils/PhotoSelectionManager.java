/*
 * Keeps one picker session's shared state in a static singleton that createInstance replaces and
 * finishPicker clears. It holds the listed photos, the selection, the pager position, the
 * registered picker activities and the selection listeners. Grid and pager screens read and change
 * the same lists, and each toggle reports the new selected count to every listener. finishPicker
 * picks which builder's listener gets the result, finishes each registered activity, then delivers
 * the paths.
 */
package com.syvara.core.photo.photopicker.utils;

import android.app.Activity;

import com.syvara.core.photo.photopicker.OnPickerResultListener;
import com.syvara.core.photo.photopicker.PhotoPickerActivity;
import com.syvara.core.photo.photopicker.PhotoPickerBuilder;
import com.syvara.core.photo.photopicker.PhotoPreviewBuilder;
import com.syvara.core.photo.photopicker.PickerOptions;
import com.syvara.core.photo.photopicker.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * State of one picker session: the listed media, the selection, the open picker screens. It lives
 * from createInstance until finishPicker.
 */
public class PhotoSelectionManager {
    /**
     * getInstance returns null before createInstance and after finishPicker.
     */
    private static PhotoSelectionManager instance;

    public interface OnPhotoSelectedListener {
        void onSelectedCountChanged(int count);
    }

    private PickerOptions options;
    /**
     * Returned live: callers clear and refill this list rather than replacing it.
     */
    private final List<Photo> photos = new ArrayList<>();
    private final List<Photo> selectedPhotos = new ArrayList<>();
    private final List<Activity> activities = new ArrayList<>();
    private final List<OnPhotoSelectedListener> listeners = new ArrayList<>();
    private int currentPosition;

    public static PhotoSelectionManager createInstance() {
        instance = new PhotoSelectionManager();
        return instance;
    }

    public static PhotoSelectionManager getInstance() {
        return instance;
    }

    public PickerOptions getOptions() {
        return options;
    }

    public void setOptions(PickerOptions options) {
        this.options = options;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public List<Photo> getSelectedPhotos() {
        return selectedPhotos;
    }

    /**
     * Copies the entries, so later changes to the passed list do not touch the selection.
     */
    public void setSelectedPhotos(List<Photo> list) {
        selectedPhotos.clear();
        selectedPhotos.addAll(list);
    }

    /**
     * Position in getPhotos() that the picker's pager opens at.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    /**
     * Selects the photo, or unselects it when it is selected, and tells the listeners.
     */
    public void toggleSelected(Photo photo) {
        // remove returns false when the photo was not selected (compared by path), so one call
        // toggles both ways; no maximum is checked here.
        if (!selectedPhotos.remove(photo)) {
            selectedPhotos.add(photo);
        }
        // Iterating a copy lets a listener add or remove listeners during its callback.
        for (OnPhotoSelectedListener l : new ArrayList<>(listeners)) {
            l.onSelectedCountChanged(selectedPhotos.size());
        }
    }

    public void addActivity(Activity a) {
        activities.add(a);
    }

    public void removeActivity(Activity a) {
        activities.remove(a);
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public void addSelectedChangeListener(OnPhotoSelectedListener l) {
        listeners.add(l);
    }

    public void removeSelectedChangeListener(OnPhotoSelectedListener l) {
        listeners.remove(l);
    }

    /**
     * Closes every picker screen and hands the chosen paths (none on cancel) to the listener of
     * the picker, or of the preview when no picker screen is open.
     */
    public void finishPicker(boolean userCancel) {
        boolean fromPicker = false;
        for (Activity a : activities) {
            // Any registered PhotoPickerActivity means the picker flow, whose builder supplies the
            // listener and whose selection is the result.
            fromPicker |= a instanceof PhotoPickerActivity;
        }
        PhotoPreviewBuilder preview = PhotoPreviewBuilder.getInstance();
        OnPickerResultListener listener = fromPicker || preview == null
                ? PhotoPickerBuilder.getInstance().getListener() : preview.getListener();
        // From a selectable preview with no picker screen open, the preview builder's photos are
        // the result; otherwise the selection is.
        List<Photo> chosen = !fromPicker && preview != null && preview.isSelectable() ? preview.getPhotos() : selectedPhotos;
        List<String> paths = new ArrayList<>();
        if (!userCancel) {
            for (Photo p : chosen) {
                paths.add(p.getPath());
            }
        }
        // The singleton is cleared before the screens finish, so their teardown already sees
        // getInstance return null.
        instance = null;
        // A copy is iterated because finishing screens may call removeActivity on this list.
        for (Activity a : new ArrayList<>(activities)) {
            a.finish();
        }
        // The listener runs after finish() has been requested on every screen.
        if (listener != null) {
            listener.onPhotosPicked(userCancel, paths);
        }
    }
}
