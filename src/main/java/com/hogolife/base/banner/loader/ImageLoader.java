package com.hogolife.base.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Makes and fills the image view of one banner page. */
public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
