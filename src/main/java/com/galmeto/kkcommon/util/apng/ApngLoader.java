/*
 * Single entry point for showing an APNG in an ImageView. It makes sure the separate ImageLoader2
 * is initialised and hands the play options to the listener. It then lets the loader display the
 * first frame and call the listener, which builds the animated drawable.
 */
package com.galmeto.kkcommon.util.apng;

import android.widget.ImageView;

import com.galmeto.kkcommon.util.apng.listener.ApngImageLoadingListener;
import com.galmeto.kkcommon.util.apng.loader.ImageLoader2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 加载APNG图片：先经ImageLoader2取到首帧和磁盘缓存文件，再由监听做成ApngDrawable
 */
public class ApngLoader {

    private static ApngLoader instance;

    public static class LoadOptions {
        /** 播放次数，0为一直播放 */
        public final int numPlays;
        public final boolean autoPlay;
        public final boolean showLastFrameOnStop;

        public LoadOptions(int numPlays, boolean autoPlay, boolean showLastFrameOnStop) {
            this.numPlays = numPlays;
            this.autoPlay = autoPlay;
            this.showLastFrameOnStop = showLastFrameOnStop;
        }
    }

    public static ApngLoader getInstance() {
        if (instance == null) {
            instance = new ApngLoader();
        }
        return instance;
    }

    public void load(String uri, ImageView view, LoadOptions options, ApngImageLoadingListener listener) {
        ImageLoader2 loader = ImageLoader2.getInstance();
        if (!loader.isInited()) {
            // The first use initialises the loader with the default configuration from the
            // application context, so the loader doesn't hold the activity.
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        // Options must be set before displayImage, since the listener reads them in its completion
        // callback.
        listener.setLoadOptions(options);
        // Disk caching must be on, because the listener reads the animation from the disk-cached
        // file and not from the decoded bitmap.
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        loader.displayImage(uri, view, displayOptions, listener);
    }
}
