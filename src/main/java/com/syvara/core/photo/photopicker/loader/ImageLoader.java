package com.syvara.core.photo.photopicker.loader;

/**
 * Hook of the preview: told when the user deletes a photo in the pager.
 */
public interface ImageLoader {
    void onPhotoDeleted(String path);
}
