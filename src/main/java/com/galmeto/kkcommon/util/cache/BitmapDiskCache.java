/*
 * File-per-key bitmap cache in one directory: keys map to file names by hashCode, put() writes a
 * PNG and then trims, and get() decodes the file if it is present. Size is bounded only after
 * writes, by deleting the least recently modified files until the directory total fits maxSize.
 */
package com.galmeto.kkcommon.util.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 图片的磁盘缓存：文件名是key的hash，总大小超出时删除最旧的文件
 */
public class BitmapDiskCache {
    private final File dir;
    private final long maxSize;

    private BitmapDiskCache(File dir, long maxSize) {
        this.dir = dir;
        this.maxSize = maxSize;
    }

    /**
     * Prefers the external cache dir when storage is mounted; getExternalCacheDir can still return
     * null, so it falls back to the internal cache.
     */
    public static String getDiskCacheDir(Context context, String uniqueName) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        return base.getPath() + File.separator + uniqueName;
    }

    /** 目录不能创建时返回 null */
    public static BitmapDiskCache open(Context context, String dirPath, long maxSize) {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new BitmapDiskCache(dir, maxSize);
    }

    /**
     * File names are the decimal hashCode and can be negative, e.g. "-1234".
     */
    public String getCachePath(String key) {
        return new File(dir, String.valueOf(key.hashCode())).getAbsolutePath();
    }

    public Bitmap get(String key) {
        File file = new File(getCachePath(key));
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public synchronized void put(String key, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getCachePath(key));
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        trim();
    }

    /**
     * Counts every file in the directory, not only the ones this cache wrote.
     */
    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // Sorts by oldest modification time first, so the earliest written files are deleted
        // first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Stops once the total fits, e.g. files of 8, 7 and 9 MB against a 20 MB limit total 24,
        // and deleting the oldest 8 MB file leaves 16.
        for (int i = 0; i < files.length && total > maxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
