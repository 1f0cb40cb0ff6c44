package com.syvara.core.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads pictures into image views (Glide). The source may be a link, a file path or a drawable id.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Nothing happens when iv is null. */
    public void loadImage(Object url, ImageView iv) {
        if (iv == null) return;
        Glide.with(iv).load(url).into(iv);
    }

    public void load(Object url, ImageView iv) {
        loadImage(url, iv);
    }

    public void display(String url, ImageView iv) {
        loadImage(url, iv);
    }

    public void displayImage(String url, ImageView iv) {
        loadImage(url, iv);
    }

    public void displayIcon(String url, ImageView iv) {
        loadImage(url, iv);
    }

    public void loadCoverImage(String url, ImageView iv) {
        loadImage(url, iv);
    }

    /** placeholder shows while loading and when the link fails. */
    public void display(String url, ImageView iv, int placeholder) {
        Glide.with(iv).load(url).placeholder(placeholder).error(placeholder).into(iv);
    }

    /** Cropped to the view, corners rounded by radius px. */
    public void loadImageWithContext(Context context, String url, ImageView iv, int radius) {
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(iv);
    }

    public void load(Context context, String url, ImageView iv, int radius) {
        loadImageWithContext(context, url, iv, radius);
    }
}
