// Stands in for yuyh's ImageSelector (com.yuyh.library.imgsel.utils.FileUtils), which no registry serves: the
// app's cache folder for photos it takes, and making a file in it.
package com.yuyh.library.imgsel.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /** 外部存储可用时用外部缓存目录，否则用内部缓存目录 */
    public static String createRootPath(Context context) {
        String cacheRootPath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && context.getExternalCacheDir() != null) {
            cacheRootPath = context.getExternalCacheDir().getPath();
        }
        if (cacheRootPath == null) {
            cacheRootPath = context.getCacheDir().getPath();
        }
        return cacheRootPath;
    }

    public static void createFile(File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
