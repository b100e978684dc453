/*
 * Warms Glide's disk cache: cacheImage preloads a URL with DiskCacheStrategy.SOURCE, which keeps
 * the original data, and ignores null or empty URLs.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 图片预下载到本地缓存
 */
public class ImageDownloader {
    private Context context;

    private ImageDownloader(Context context) {
        // With the application context, Glide requests follow the application's lifecycle, not an
        // Activity's.
        this.context = context.getApplicationContext();
    }

    public static ImageDownloader create(Context context) {
        return new ImageDownloader(context);
    }

    public void cacheImage(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
    }
}
