/*
 * Image view that remembers where the last touch event was and passes that point to an
 * OnViewTapListener when a click fires.
 */
package com.syvara.core.weight.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that reports taps with their position.
 */
public class PhotoView extends AppCompatImageView {
    private float lastX;
    private float lastY;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stored before super handles the event, so on the click that follows ACTION_UP these hold
        // the up position.
        lastX = event.getX();
        lastY = event.getY();
        return super.onTouchEvent(event);
    }

    public void setOnViewTapListener(final OnViewTapListener listener) {
        // Replaces any click listener already set, and listener must not be null.
        setOnClickListener(v -> listener.onViewTap(v, lastX, lastY));
    }
}
