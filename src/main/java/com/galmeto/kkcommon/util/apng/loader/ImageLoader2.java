/*
 * Separate ImageLoader singleton that gives APNG loading its own configuration and caches.
 */
package com.galmeto.kkcommon.util.apng.loader;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * APNG专用的第二个ImageLoader实例，配置和磁盘缓存与默认实例分开
 */
public class ImageLoader2 extends ImageLoader {

    /**
     * volatile makes the double-checked creation publish a fully built instance.
     */
    private volatile static ImageLoader2 instance;

    public static ImageLoader2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }

    protected ImageLoader2() {
    }
}
