/*
 * Shows one square tile of an image-upload list: an inflated item_image_upload layout with a
 * picture and a delete button, sized by the image_size dimension or setSize. A tap on the tile or
 * on the delete button goes to OnUploadImageActionListener with the tile itself, so the caller can
 * read its index, file path and URLs. A local image is shown through setFilePath and a remote one
 * through setImageUrl; the name and thumbnail URL are only stored.
 */
package com.syvara.core.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvara.core.R;
import com.syvara.core.app.net.base.NetConfig;
import com.syvara.core.config.LibraryConfig;
import com.syvara.core.utils.image.ImageLoader;

/**
 * Description: 图片上传
 */
public class UploadImageView extends RelativeLayout implements View.OnClickListener {
    private int index;
    public ImageView imageView;
    private ImageView deleteButton;
    private OnUploadImageActionListener clickCallback;
    public String filePath;
    public String imageName;
    public String imageUrl;
    public String imageThumbUrl;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        ImageLoader.getInstance().loadImage("file://" + filePath, getImageView());
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setImageUrl(String url) {
        // The value is stored as given, so getImageUrl returns a relative path unprefixed; url
        // must not be null, since startsWith is called on it.
        this.imageUrl = url;
        // 相对地址补全服务器前缀
        if (!url.startsWith("https:") && !url.startsWith("http:")) {
            url = NetConfig.baseUrl + url;
        }
        ImageLoader.getInstance().loadImageWithContext(LibraryConfig.getInstance().getContext(),
                url, getImageView(), 10);
    }

    public UploadImageView(Context context) {
        super(context);
        initView(context);
    }

    public UploadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        int imgDimen = (int) context.getResources().getDimension(R.dimen.image_size);
        setClickable(true);
        setFocusable(true);
        // The tile takes the same id as the inner picture, so onClick treats a tap on the tile
        // itself as an image click.
        setId(R.id.iv_photo_show);
        setOnClickListener(this);
        setLayoutParams(new RelativeLayout.LayoutParams(imgDimen, imgDimen));
        // Inflating with a null root means the layout's own root layout parameters are not
        // applied, and addView gives it default ones.
        View containerView = View.inflate(context, R.layout.item_image_upload, null);
        imageView = (ImageView) containerView.findViewById(R.id.iv_photo_show);
        deleteButton = (ImageView) containerView.findViewById(R.id.iv_delete);
        deleteButton.setOnClickListener(this);
        addView(containerView);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setOnClickCallback(OnUploadImageActionListener callback) {
        clickCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // Only the tile and the delete button register this listener, and they differ by id; with
        // no callback set, both taps are ignored.
        int viewId = v.getId();
        if (viewId == R.id.iv_photo_show) {
            if (clickCallback != null) clickCallback.onImageClick(this);
        } else if (viewId == R.id.iv_delete) {
            if (clickCallback != null) clickCallback.onDeleteClick(this);
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageThumbUrl() {
        return imageThumbUrl;
    }

    public void setImageThumbUrl(String imageThumbUrl) {
        this.imageThumbUrl = imageThumbUrl;
    }

    public void setSize(int sizePx) {
        // Replaces the params set in initView; a parent that needs its own params type may not get
        // one from here.
        setLayoutParams(new RelativeLayout.LayoutParams(sizePx, sizePx));
    }

    public interface OnUploadImageActionListener {
        void onImageClick(UploadImageView imageView);

        void onDeleteClick(UploadImageView imageView);
    }
}
