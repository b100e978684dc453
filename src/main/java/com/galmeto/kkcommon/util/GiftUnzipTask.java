/*
 * Unpacks one downloaded zip. unzip() calls ZipUtil.unzip for the item's zip file in dir. When
 * that returns false, it deletes the target directory so no partial output remains. It then
 * reports success or failure to the complete callback if one is set. The progress value and the
 * unzip item callback are only stored here for other code to read.
 */
package com.galmeto.kkcommon.util;

import com.galmeto.kkcommon.struct.DownloadItem;

import java.io.File;

/**
 * 解压一个已下载的资源压缩包：dir 下的 item.getZipFileName() 解压到 unzipDir
 */
public class GiftUnzipTask {
    private String dir;
    private String unzipDir;
    private DownloadItem item;
    private int progress;
    private DownloadManager.ItemCallback unzipCallback;
    private DownloadManager.TaskCallback completeCallback;

    public GiftUnzipTask(String dir, String unzipDir, DownloadItem item) {
        this.dir = dir;
        this.unzipDir = unzipDir;
        this.item = item;
    }

    public DownloadItem getItem() {
        return item;
    }

    public String getDir() {
        return dir;
    }

    /** 解压目录 */
    public String getZipName() {
        return unzipDir;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void setUnzipCallback(DownloadManager.ItemCallback callback) {
        this.unzipCallback = callback;
    }

    public DownloadManager.ItemCallback getUnzipCallback() {
        return unzipCallback;
    }

    public void setCompleteCallback(DownloadManager.TaskCallback callback) {
        this.completeCallback = callback;
    }

    public void unzip() {
        boolean ok = ZipUtil.unzip(dir, unzipDir, item.getZipFileName());
        if (!ok) {
            File out = new File(unzipDir);
            // Deleted only when it exists, so a failure before anything was written skips the
            // delete.
            if (out.exists()) {
                CommonUtil.deleteRecursively(out);
            }
        }
        // Runs after the cleanup on the caller's thread, so on failure the callback sees the
        // directory already removed.
        if (completeCallback != null) {
            if (ok) {
                completeCallback.onSuccess();
            } else {
                completeCallback.onFailure();
            }
        }
    }
}
