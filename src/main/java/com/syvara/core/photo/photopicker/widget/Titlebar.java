/*
 * A FrameLayout that stays empty until init inflates the title bar layout into it and looks up the
 * title plus a text view and an image view on each side. setTitle and the getters rely on those
 * fields, so call them only after init.
 */
package com.syvara.core.photo.photopicker.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvara.core.R;

/**
 * Title bar of the picker screens: back icon and counter on the left, title in the middle, done
 * text or delete icon on the right.
 */
public class Titlebar extends FrameLayout {
    private TextView tvLeft;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivLeft;
    private ImageView ivRight;

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity) {
        // attachToRoot true adds the inflated layout as a child of this view.
        LayoutInflater.from(activity).inflate(R.layout.__picker_titlebar, this, true);
        tvLeft = findViewById(R.id.tv_left);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        ivLeft = findViewById(R.id.iv_left);
        ivRight = findViewById(R.id.iv_right);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public ImageView getIvLeft() {
        return ivLeft;
    }

    public ImageView getIvRight() {
        return ivRight;
    }
}
