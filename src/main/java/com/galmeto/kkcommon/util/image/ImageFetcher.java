/*
 * Loads URLs into ImageViews with Glide at a fixed square size.
 */
package com.galmeto.kkcommon.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 按固定尺寸加载网络图片到ImageView
 */
public class ImageFetcher {

    private Context context;
    private int imageSize;

    public ImageFetcher(Context context, int imageSize) {
        // The application context ties Glide requests to the app rather than to the calling
        // screen.
        this.context = context.getApplicationContext();
        this.imageSize = imageSize;
    }

    public void loadImage(String url, ImageView imageView) {
        // override decodes the image at imageSize by imageSize pixels.
        Glide.with(context).load(url).override(imageSize, imageSize).into(imageView);
    }
}
