package com.syvara.core.photo.photopicker;

import java.util.List;

/**
 * Receives what the picker chose: the list of picked paths (empty with userCancel true when the
 * user backed out), or a single path.
 */
public interface OnPickerResultListener {
    void onPhotosPicked(boolean userCancel, List<String> photos);

    void onPhotoPicked(String path);
}
