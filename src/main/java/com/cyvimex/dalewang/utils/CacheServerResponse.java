/*
 * Stores server responses in app-private files by Java serialization and reads them back.
 * saveObject and readObject find the same file by name, because getFileStreamPath resolves the
 * folder that openFileOutput writes to. CacheConstants holds such names.
 */
package com.cyvimex.dalewang.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 服务器返回数据的本地缓存（对象序列化到文件）
 */
public class CacheServerResponse {

    /**
     * 保存对象
     */
    public static boolean saveObject(Context context, String file, Serializable ser) {
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any earlier file with that name. Any exception while opening
            // or writing returns false, and finally still closes the stream.
            oos = new ObjectOutputStream(context.openFileOutput(file, Context.MODE_PRIVATE));
            oos.writeObject(ser);
            oos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取对象，没有缓存时为null
     */
    public static Serializable readObject(Context context, String file) {
        File data = context.getFileStreamPath(file);
        // If no file exists, nothing was cached yet. The caller gets null, as it does for a failed
        // read.
        if (!data.exists()) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(data));
            // The caller casts the result to its own type. Any read failure, including a class
            // that no longer matches the stored data, goes to the catch.
            return (Serializable) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            //反序列化失败，删除缓存文件
            data.delete();
            return null;
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
