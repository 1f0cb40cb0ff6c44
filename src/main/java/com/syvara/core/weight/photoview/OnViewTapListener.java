package com.syvara.core.weight.photoview;

import android.view.View;

public interface OnViewTapListener {
    /** x and y: where the view was tapped, in its own coordinates. */
    void onViewTap(View view, float x, float y);
}
