package com.mivorio.dev623845.app686875;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * 图片加载完成后显示到ImageView
 **/
public class ImageLoadCallback {
    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadCallback(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    /**
     * Shows the drawable only while the view still waits for this asset (its tag), since a
     * recycled view may wait for another one by now.
     */
    public void onImageLoaded(BitmapDrawable drawable) {
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
