/*
 * Gives each banner page a center-cropped image view with rounded corners, and loads the page's
 * path into it with Glide.
 */
package com.hogolife.base.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hogolife.base.banner.loader.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

/** Banner pages as rounded images (URL or drawable id) loaded by Glide. */
public class BannerRoundImageLoader extends ImageLoader {

    private static final float RADIUS_DP = 8f;

    @Override
    public ImageView createImageView(Context context) {
        RoundedImageView imageView = new RoundedImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The radius is 8 dp converted to pixels; at density 3 that is 8 × 3 = 24 px.
        imageView.setCornerRadius(RADIUS_DP * context.getResources().getDisplayMetrics().density);
        return imageView;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
