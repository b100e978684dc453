/*
 * Measures and clears Glide's image cache through one shared instance. clearImageAllCache clears
 * memory only when called on the main thread, then clears the disk cache on a new thread and
 * reports to the listener set earlier. getCacheSize walks Glide's default internal disk cache
 * folder and formats the byte total.
 */
package com.cyvimex.dalewang.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import java.io.File;
import java.math.BigDecimal;

/**
 * Glide图片缓存：大小及清除
 */
public class GlideCacheUtil {
    private static GlideCacheUtil inst;
    /**
     * The shared instance holds it, so it stays set for later calls until it is replaced.
     */
    private ClearListener mClearListener;

    public interface ClearListener {
        void onClearFinish();
    }

    public static GlideCacheUtil getInstance() {
        if (inst == null) {
            inst = new GlideCacheUtil();
        }
        return inst;
    }

    public void setmClearListener(ClearListener listener) {
        this.mClearListener = listener;
    }

    /**
     * 清除内存缓存和磁盘缓存（磁盘在后台线程），完成后通知ClearListener
     */
    public GlideCacheUtil clearImageAllCache(final Context context) {
        // Glide requires clearMemory to run on the main thread. From any other thread the memory
        // cache is left alone.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
                // The listener runs on this background thread, not on the main thread.
                if (mClearListener != null) {
                    mClearListener.onClearFinish();
                }
            }
        }).start();
        return this;
    }

    /**
     * 磁盘缓存大小
     */
    public String getCacheSize(Context context) {
        return getFormatSize(getFolderSize(new File(context.getCacheDir(), InternalCacheDiskCacheFactory.DEFAULT_DISK_CACHE_DIR)));
    }

    private long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles returns null for a plain file or a missing path. A file counts its length,
            // and anything else counts 0.
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    private static String getFormatSize(double size) {
        // Example: 1,536,000 bytes is 1500 KB, and 1500/1024 ≈ 1.4648, so the result is 1.46MB.
        // Anything under 1024 bytes gives 0K.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
