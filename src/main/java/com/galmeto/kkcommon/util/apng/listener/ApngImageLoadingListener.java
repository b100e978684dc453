/*
 * Listener that turns a finished image load into an ApngDrawable built from ImageLoader2's disk
 * cache file, shows it on the ImageView and starts it when the options ask for that.
 */
package com.galmeto.kkcommon.util.apng.listener;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.kkcommon.util.apng.ApngDrawable;
import com.galmeto.kkcommon.util.apng.ApngLoader;
import com.galmeto.kkcommon.util.apng.loader.ImageLoader2;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * 图片载入后用其磁盘缓存文件做成ApngDrawable，默认放到ImageView上并按设置播放
 */
public class ApngImageLoadingListener extends SimpleImageLoadingListener {

    /**
     * Defaults when no options are set: loop forever, autoplay, and return to the first frame on
     * stop.
     */
    private ApngLoader.LoadOptions options = new ApngLoader.LoadOptions(0, true, false);
    private ImageView imageView;

    public void setLoadOptions(ApngLoader.LoadOptions options) {
        this.options = options;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        File file = ImageLoader2.getInstance().getDiskCache().get(imageUri);
        // Nothing is replaced if the bitmap, the cached file or an ImageView is missing.
        if (loadedImage == null || file == null || !(view instanceof ImageView)) {
            return;
        }
        imageView = (ImageView) view;
        ApngDrawable drawable = new ApngDrawable(view.getContext(), loadedImage, Uri.fromFile(file),
                options.showLastFrameOnStop);
        drawable.setNumPlays(options.numPlays);
        onLoadComplete(drawable);
    }

    /**
     * Overridable hook that uses the imageView stored by onLoadingComplete, so it must only be
     * called after that has run.
     */
    public void onLoadComplete(ApngDrawable drawable) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(drawable);
        if (options.autoPlay) {
            // start() also parses the file on its first call, so the frames are read here on the
            // callback's thread.
            drawable.start();
        }
    }
}
