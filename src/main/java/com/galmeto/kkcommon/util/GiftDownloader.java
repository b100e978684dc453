/*
 * Downloads a configured list of items in order into one directory. configure() copies the list
 * and sets the directory and naming mode; downloadItem or downloadFirst then call download().
 * download() picks the file name by mode, fetches the file through CommonUtil.downloadFile and
 * reports to the listener. A return code of 0 counts as success and any other value as failure,
 * and the loop moves on either way. The complete callback is only stored and handed back here.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;

import com.galmeto.kkcommon.struct.DownloadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 顺序下载一组资源文件到保存目录。
 * mode 1：资源压缩包，文件名为 getZipFileName()；mode 2：其他文件，文件名为 getBundleFileName()
 */
public class GiftDownloader {
    private static final String TAG = GiftDownloader.class.getSimpleName();

    public interface DownloadListener2 {
        void onSuccess(DownloadItem item, String saveDir, boolean last);

        void onProgress(int done, int total);

        void onFailed(DownloadItem item);
    }

    private List<DownloadItem> items = new ArrayList<DownloadItem>();
    private String saveDir;
    private int mode;
    private DownloadListener2 listener;
    private DownloadManager.TaskCallback completeCallback;

    public GiftDownloader(Context context) {
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void configure(List<DownloadItem> items, String saveDir, int mode) {
        // Copies the list, so later changes to the caller's list do not shift the indices used
        // here.
        this.items = new ArrayList<DownloadItem>(items);
        this.saveDir = saveDir;
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setCompleteCallback(DownloadManager.TaskCallback callback) {
        this.completeCallback = callback;
    }

    public DownloadManager.TaskCallback getCompleteCallback() {
        return completeCallback;
    }

    /** 从第 index 个开始依次下载到最后一个 */
    public void downloadItem(int index) {
        // An index at or past the end downloads nothing.
        for (int i = index; i < items.size(); i++) {
            download(i);
        }
    }

    /** 只下载第一个 */
    public void downloadFirst() {
        if (!items.isEmpty()) {
            download(0);
        }
    }

    private void download(int i) {
        DownloadItem item = items.get(i);
        // Any mode other than 1, not just 2, uses the bundle file name.
        String name = mode == 1 ? item.getZipFileName() : item.getBundleFileName();
        // The path is saveDir and name joined with nothing between, so saveDir has to end with a
        // separator.
        int rc = CommonUtil.downloadFile(item.url, saveDir + name);
        Logger.debug(TAG, "download " + item.url + " rc=" + rc);
        if (listener != null) {
            if (rc == 0) {
                // last depends only on the list index, so downloadFirst on a one-item list passes
                // true.
                listener.onSuccess(item, saveDir, i == items.size() - 1);
            } else {
                listener.onFailed(item);
            }
            // Progress comes from the index, so downloadItem(2) on five items reports 3/5, 4/5 and
            // 5/5.
            listener.onProgress(i + 1, items.size());
        }
    }
}
