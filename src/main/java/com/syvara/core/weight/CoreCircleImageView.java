/*
 * Adds nothing to CircleImageView: both constructors pass straight through, so attributes and
 * drawing come from that library view.
 */
package com.syvara.core.weight;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Round image view (avatars).
 */
public class CoreCircleImageView extends CircleImageView {

    public CoreCircleImageView(Context context) {
        super(context);
    }

    public CoreCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
