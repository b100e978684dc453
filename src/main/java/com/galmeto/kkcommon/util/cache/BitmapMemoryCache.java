/*
 * Process-wide bitmap cache that pairs an in-memory LruCache sized in kilobytes with a 20 MB
 * BitmapDiskCache. putBitmap writes to both, reads go to each layer separately, and clear()
 * empties memory only.
 */
package com.galmeto.kkcommon.util.cache;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片内存缓存（按字节数限制，取可用内存的1/8），同时写一份到磁盘缓存
 */
public class BitmapMemoryCache {
    private static BitmapMemoryCache instance;
    private android.util.LruCache<String, Bitmap> memoryCache;
    private BitmapDiskCache diskCache;

    private BitmapMemoryCache(Context context) {
        // The budget is an eighth of the max heap in KB, e.g. a 256 MB heap gives 32768.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new android.util.LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Entry size is in KB to match the budget unit, so bitmaps under 1 KB count as 0.
                return bitmap.getByteCount() / 1024;
            }
        };
        // open returns null if the directory can't be made, and every disk access checks for that.
        diskCache = BitmapDiskCache.open(context, BitmapDiskCache.getDiskCacheDir(context, "bitmap"), 20 * 1024 * 1024);
    }

    /**
     * Only the first caller's context is used to build the cache.
     */
    public static BitmapMemoryCache getInstance(Context context) {
        if (instance == null) {
            synchronized (BitmapMemoryCache.class) {
                if (instance == null) {
                    instance = new BitmapMemoryCache(context);
                }
            }
        }
        return instance;
    }

    public android.util.LruCache<String, Bitmap> getMemoryCache() {
        return memoryCache;
    }

    public void putBitmap(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        memoryCache.put(key, bitmap);
        if (diskCache != null) {
            diskCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return memoryCache.get(key);
    }

    public Bitmap getBitmapFromDiskCache(String key) {
        return diskCache == null ? null : diskCache.get(key);
    }

    public void clear() {
        memoryCache.evictAll();
    }
}
