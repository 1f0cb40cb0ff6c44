package com.syvara.core.weight;

import android.app.Activity;
import android.view.View;

import com.syvara.core.photo.photopicker.OnPickerResultListener;

/**
 * PhotoPopup for one photo, or several by mode.
 */
public class SelectPhotoPop extends PhotoPopup {

    public SelectPhotoPop(Activity activity, OnPickerResultListener listener) {
        super(activity, listener);
    }

    /** Mode 1 picks a single photo from the album, any other mode up to nine. */
    public void setPhotoMode(int mode) {
        setMaxCount(mode == 1 ? 1 : 9);
    }

    public void showPop(View anchor) {
        showAtBottom(anchor);
    }
}
