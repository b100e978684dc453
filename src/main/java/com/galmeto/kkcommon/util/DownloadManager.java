/*
 * Keeps four lists of downloadable items (main, resource, patch and bundle), checks them against
 * files on disk, removes stray local files, saves the lists through CommonSetting and starts
 * downloads for whatever is missing. A list reaches the main-thread handler as a Message whose
 * what selects the list; the handler sets each item's h and i from disk state, deletes unlisted
 * entries in that list's directory, saves, then calls ensureDownloaded or prepareDownload.
 * Downloads run on DownloadThread or the queued DownloadWorker, and each finished zip is queued on
 * an UnzipWorker or CleanupWorker. Listener callbacks write results back into the shared lists
 * through updateItemState and save them again once a batch completes.
 */
package com.galmeto.kkcommon.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.TaskManager;
import com.galmeto.kkcommon.parser.StickerListParser;
import com.galmeto.kkcommon.struct.DownloadItem;
import com.galmeto.kkcommon.task.request.ListRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 可下载资源的管理类
 */
public class DownloadManager {

    /**
     * Each list is seeded in the constructor from CommonSetting and replaced whole when the
     * handler receives a new list for that type.
     */
    private List<DownloadItem> mainItems;
    private List<DownloadItem> patchItems;
    private List<DownloadItem> resourceItems;
    private List<DownloadItem> bundleItems;
    /**
     * Only the patch branch (what == 3) of the handler calls this, passing the freshly loaded
     * patch list and whether an update is needed.
     */
    private ListCallback callback;

    /**
     * Lazily created singleton; the class lock serialises the first creation.
     */
    private static DownloadManager instance;
    /**
     * Created on demand and cleared once its queue is empty; each access to it happens while
     * holding the singleton's lock, so starting, adding and clearing cannot interleave.
     */
    private CleanupWorker cleanupWorker;
    /**
     * Same lifecycle as cleanupWorker, but it queues GiftDownloader jobs from
     * startDownloadInternal.
     */
    DownloadWorker downloadWorker;

    private DownloadManager() {

        // Each list is read back from the values CommonSetting saved earlier, so the stored state
        // is usable before any network list arrives.
        if (mainItems == null) {
            mainItems = CommonSetting.getInstance().getAnimations();
        }

        if (resourceItems == null) {

            resourceItems = CommonSetting.getInstance().getStickerList();
        }

        if (patchItems == null) {
            patchItems = CommonSetting.getInstance().getEmoticonList();
        }

        if (bundleItems == null) {
            bundleItems = CommonSetting.getInstance().getFollowGiftAnimations();
        }
    }

    public List<DownloadItem> getResourceItems() {
        return resourceItems;
    }


    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from building two managers.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }


    /**
     * 处理接口回调事件
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what selects the list: 1 main, 2 resource, 3 patch, 4 bundle. The handler runs on
            // the main looper, so the list fields change on one thread here even though the
            // network callback posts from elsewhere.
            switch (msg.what) {
                case 1:
                    mainItems = (List<DownloadItem>) msg.obj;
                    List<String> localFiles = new ArrayList<>();
                    for (DownloadItem item : mainItems) {

                        // A null entry returns from handleMessage at once, so directory cleanup,
                        // saving and downloading are all skipped for this message, not only for
                        // that entry.
                        if (item == null)  return;
                        localFiles.add(item.getBundleFileName());
                        if (!new File(getMainDir() +  item.getBundleFileName()).exists()) {
                            item.h = 0;
                        } else {
                            item.h = 1;
                        }
                    }

                    // Cleanup needs a non-empty list: with an empty list localFiles would match
                    // nothing and every file in the directory would be removed.
                    if (mainItems != null && !mainItems.isEmpty()) {

                        File file = new File(getMainDir());
                        if (file.isDirectory() && file.listFiles() != null && file.listFiles().length > 0) {
                            for (File element : file.listFiles()) {

                                // Any file or folder in the main directory whose name is not some
                                // item's bundle file name is deleted recursively.
                                if (!localFiles.contains(element.getName())) {
                                    CommonUtil.deleteRecursively(element);
                                }
                            }
                        }

                        CommonSetting.getInstance().saveMainItems(mainItems);

                        // ensureDownloaded checks each file again and downloads only the missing
                        // ones.
                        ensureDownloaded(mainItems, getMainDir());

                    }

                    break;
                case 2:
                    resourceItems = (List<DownloadItem>) msg.obj;
                    List<String> localFiles2 = new ArrayList<>();
                    for (DownloadItem item : resourceItems) {

                        if (item == null) return;
                        // Resource items own two disk entries: the zip and the unpacked folder
                        // named by item.hashCode(); both names are kept so cleanup keeps the
                        // folder too.
                        localFiles2.add(item.getZipFileName());
                        localFiles2.add(item.hashCode() + "");

                        File zipFile = new File(getResourceDir() +  item.getZipFileName());
                        File destDir = new File(getResourceDir() +  item.hashCode());

                        boolean zipExist = zipFile.exists();
                        // An unpacked folder counts as present only when it holds at least one
                        // entry; an empty folder gives i = 0.
                        boolean destDirExist = destDir.exists() && destDir.listFiles() != null && destDir.listFiles().length > 0;

                        if (!zipExist) {
                            item.h = 0;
                        } else {
                            item.h = 1;
                        }

                        if (!destDirExist) {
                            item.i = 0;
                        } else {
                            item.i = 1;
                        }
                    }

                    if (resourceItems != null && !resourceItems.isEmpty()) {

                        File file = new File(getResourceDir());
                        if (file.isDirectory() && file.listFiles() != null && file.listFiles().length > 0) {
                            for (File element : file.listFiles()) {

                                if (!localFiles2.contains(element.getName())) {
                                    CommonUtil.deleteRecursively(element);
                                }
                            }
                        }

                        CommonSetting.getInstance().saveResourceItems(resourceItems);

                        // startResourceDownload both downloads missing zips and queues unpacking
                        // of zips that exist but have an empty or absent folder.
                        startResourceDownload(resourceItems);
                    }
                    break;

                case 3:
                    patchItems = (List<DownloadItem>) msg.obj;
                    List<String> localFiles3 = new ArrayList<>();
                    for (DownloadItem item : patchItems) {

                        if (item == null)  return;
                        localFiles3.add(item.getBundleFileName());

                        File file = new File(getPatchDir() +  item.getBundleFileName());
                        if (!file.exists()) {
                            item.h = 0;
                        } else {
                            item.h = 1;
                        }
                    }

                    // The callback gets the list and the update flag before the new maximum is
                    // stored below; storing first would make isUpdateNeeded compare the value with
                    // itself and always return false.
                    if (callback != null) {
                        callback.onItemsLoaded(patchItems);
                        callback.onComplete(isUpdateNeeded(patchItems));
                    }

                    if (patchItems != null && !patchItems.isEmpty()) {

                        File file = new File(getPatchDir());
                        if (file.isDirectory() && file.listFiles() != null && file.listFiles().length > 0) {
                            for (File element : file.listFiles()) {

                                if (!localFiles3.contains(element.getName())) {
                                    CommonUtil.deleteRecursively(element);
                                }
                            }
                        }

                        // The stored value becomes the largest size among the patch items, the
                        // value the next isUpdateNeeded call compares against.
                        CommonSetting.getInstance().setAnimationsMaxDtime(getMaxUpdateTime(patchItems));

                        // Patch items are only saved here; this branch starts no download, unlike
                        // the other three.
                        CommonSetting.getInstance().savePatchItems(patchItems);


                    }

                    break;
                case 4:
                    bundleItems = (List<DownloadItem>) msg.obj;
                    List<String> localFiles4 = new ArrayList<>();
                    for (DownloadItem item : bundleItems) {

                        if (item == null)  return;
                        // Bundle items keep the same two names as resource items: the zip and the
                        // hashCode-named folder.
                        localFiles4.add(item.getZipFileName() );
                        localFiles4.add(item.hashCode() + "");

                        File zipFile = new File(getBundleDir() +  item.getZipFileName());
                        File destDir = new File(getBundleDir() +  item.hashCode());

                        boolean zipExist = zipFile.exists();
                        boolean destDirExist = destDir.exists() && destDir.listFiles() != null && destDir.listFiles().length > 0;

                        if (!zipExist) {
                            item.h = 0;
                        } else {
                            item.h = 1;
                        }

                        if (!destDirExist) {
                            item.i = 0;
                        } else {
                            item.i = 1;
                        }
                    }

                    if (bundleItems != null && !bundleItems.isEmpty()) {

                        File file = new File(getBundleDir());
                        if (file.isDirectory() && file.listFiles() != null && file.listFiles().length > 0) {
                            for (File element : file.listFiles()) {

                                if (!localFiles4.contains(element.getName())) {
                                    CommonUtil.deleteRecursively(element);
                                }
                            }
                        }

                        // Bundle lists are saved with savePendingItems, and the same call is
                        // repeated when their downloads and unpacking finish.
                        CommonSetting.getInstance().savePendingItems(bundleItems);

                        startBundleDownload(bundleItems);
                    }
                    break;
            }
        }
    };
    /**
     * Unzip callback passed to bundle unzip tasks; nothing shown in this class assigns it.
     */
    ItemCallback groupListener;

    private boolean isUpdateNeeded(List<DownloadItem> patchItems) {
        // True when the stored maximum is strictly below the largest size in the list; for example
        // stored 120 and items with sizes 80 and 150 give 120 < 150, so true.
        return CommonSetting.getInstance().getAnimationsMaxDtime() < getMaxUpdateTime(patchItems);
    }

    private long  getMaxUpdateTime(List<DownloadItem> patchItems) {

        // Starting at 0 means an empty list or one with only nulls gives 0, and an empty list is
        // never reported as needing an update.
        long tempMax = 0;
        for (DownloadItem item : patchItems) {
            if (item == null) continue;
            if (item.size > tempMax) {
                tempMax = item.size;
            }
        }
        return tempMax;
    }

    /**
     * 下载结果回调
     */
    ItemCallback downloadListener;

    /**
     * taskType：1 mainItems，2 resourceItems，3 patchItems，4 bundleItems
     */
    public void updateItemState(DownloadItem it, int dState, int unzipState, int taskType) {

        // -1 for dState or unzipState means leave that value alone. Every entry equal to it is
        // updated, not only the first, and main and patch lists (types 1 and 3) take only dState;
        // unzipState is ignored for them.
        if (it == null) return;

        if(taskType == 1) {
            if (mainItems != null) {
                for (DownloadItem item : mainItems) {
                    if (item == null) continue;
                    if (item.equals(it)) {
                        if (dState != -1) {
                            item.h = dState;
                        }
                    }
                }
            }
        } else if (taskType == 3) {
            if (patchItems != null) {
                for (DownloadItem item : patchItems) {
                    if (item == null) continue;
                    if (item.equals(it)) {
                        if (dState != -1) {
                            item.h = dState;
                        }
                    }
                }
            }
        } else if (taskType == 2) {
            if (resourceItems != null) {
                for (DownloadItem item : resourceItems) {
                    if (item == null) continue;
                    if (item.equals(it)) {
                        if (dState != -1) {
                            item.h = dState;
                        }
                        if (unzipState != -1) {
                            item.i = unzipState;
                        }
                    }
                }
            }
        } else if (taskType == 4) {
            if (bundleItems != null) {
                for (DownloadItem item : bundleItems) {
                    if (item == null) continue;
                    if (item.equals(it)) {
                        if (dState != -1) {
                            item.h = dState;
                        }
                        if (unzipState != -1) {
                            item.i = unzipState;
                        }
                    }
                }
            }
        }


    }

    UnzipWorker resourceUnzipper = null;

    /**
     * Listener for main-list downloads started by ensureDownloaded: it records success or failure
     * per item and saves the main list once done equals total.
     */
    private GiftDownloader.DownloadListener2 fileListener = new GiftDownloader.DownloadListener2() {
        @Override
        public void onSuccess(DownloadItem it, String saveDir, boolean last) {
            updateItemState(it, 1, -1, 1);
        }

        @Override
        public void onProgress(int done, int total) {
            // Saving waits for the last progress report so the list is written once per batch, not
            // once per file.
            if (done == total) {
                CommonSetting.getInstance().saveMainItems(mainItems);
            }
        }

        @Override
        public void onFailed(DownloadItem it) {
            Logger.debug(TAG, "download fail..........");
            updateItemState(it, 0, -1, 1);


        }
    };


    /**
     * 资源下载监听器
     */

    private GiftDownloader.DownloadListener2 resourceListener = new GiftDownloader.DownloadListener2() {
        // Each downloaded resource zip gets h = 1 and is queued for unpacking on resourceUnzipper,
        // which is created the first time it is needed after startResourceDownload cleared it.
        @Override
        public void onSuccess(DownloadItem it, String saveDir, boolean last) {

            updateItemState(it, 1, -1, 2);

            if (resourceUnzipper == null) {

                resourceUnzipper = new UnzipWorker();
                resourceUnzipper.start();
            }

            // j marks the batch's final item; when UnzipWorker handles an item with j true it
            // reports onListDone and shuts itself down.
            if (last) {
                it.j = true;
            } else {
                it.j = false;
            }
            // The unpack target is saveDir plus the item's hashCode plus a slash, the same folder
            // name the handler keeps during cleanup.
            GiftUnzipTask item = new GiftUnzipTask(saveDir, saveDir + it.hashCode() + "/", it);
            item.setUnzipCallback(downloadListener);
            // Progress 2 tells UnzipWorker to update the resource list and to clear
            // resourceUnzipper when the batch ends.
            item.setProgress(2);
            resourceUnzipper.add(item);

        }

        @Override
        public void onProgress(int done, int total) {
           if (done == total) {
                CommonSetting.getInstance().saveResourceItems(resourceItems);
            }

        }

        @Override
        public void onFailed(DownloadItem it) {
            Logger.debug(TAG, "download fail..........");
            updateItemState(it, 0, -1, 2);
        }
    };

    UnzipWorker bundleUnzipper = null;

    /**
     * 捆绑资源下载监听器
     */
    private GiftDownloader.DownloadListener2 bundleListener = new GiftDownloader.DownloadListener2() {
        // Same flow as resourceListener, but for bundle zips: bundleUnzipper, groupListener as the
        // unzip callback, and progress 4 so the bundle list is updated.
        @Override
        public void onSuccess(DownloadItem it, String saveDir, boolean last) {

            updateItemState(it, 1, -1, 4);
            if (bundleUnzipper == null) {

                bundleUnzipper = new UnzipWorker();
                bundleUnzipper.start();
            }

            if (last) {
                it.j = true;
            } else {
                it.j = false;
            }
            GiftUnzipTask item = new GiftUnzipTask(saveDir, saveDir + it.hashCode() + "/", it);
            item.setUnzipCallback(groupListener);
            item.setProgress(4);
            bundleUnzipper.add(item);
        }

        @Override
        public void onProgress(int done, int total) {
            if (done == total) {
                CommonSetting.getInstance().savePendingItems(bundleItems);
            }
        }

        @Override
        public void onFailed(DownloadItem it) {
            Logger.debug(TAG, "download fail..........");
            updateItemState(it, 0, -1, 4);
        }
    };

    /**
     * 下载任务完成回调
     */
    public interface ListCallback {
        /**
         * Called from the patch branch of the handler, first with the loaded items, then with the
         * result of isUpdateNeeded.
         */
        void onItemsLoaded(List<DownloadItem> animations);
        void onComplete(boolean needUpdate);
    }

    /**
     * 下载任务结果回调接口
     */
    public interface TaskCallback {
        /**
         * Per-item result for startDownload: onStart when the content is already unpacked,
         * onSuccess when the file downloads or was already present; unzip tasks also receive it
         * through setCompleteCallback.
         */
        void onStart();
        void onSuccess();
        void onFailure();
    }

    /**
     * Receives results of unpacking: one call per item that succeeds or fails, then onListDone
     * with every item the worker has processed when the batch's final item is reached.
     */
    public interface ItemCallback {
        void onItemUnzipped(DownloadItem animation);
        void onListDone(List<DownloadItem> animations);
        void onItemFailed(DownloadItem item);
    }

    private static final String TAG = "DownloadManager";

    /**
     * 开始下载
     */
    private void startResourceDownload(List<DownloadItem> resources) {

        // Stopping and dropping the old unzipper makes the listener start a fresh worker whose
        // processed-item list begins empty for this batch.
        if (resourceUnzipper != null) {
            resourceUnzipper.stopThread();
            resourceUnzipper = null;
        }

        // prepareDownload marks h and i on the items in place, so the list saved right after
        // already reflects disk state.
        List<DownloadItem> downloadItems = prepareDownload(resources, getResourceDir(), resourceListener);
        CommonSetting.getInstance().saveResourceItems(downloadItems);
    }

    private void startBundleDownload(List<DownloadItem> downloadItems) {

        if (bundleUnzipper != null) {
            bundleUnzipper.stopThread();
            bundleUnzipper = null;
        }

        List<DownloadItem> items = prepareDownload(downloadItems, getBundleDir(), bundleListener);
        CommonSetting.getInstance().savePendingItems(items);
    }

    /**
     * Splits the items into zips to download and zips already present but not unpacked, then
     * starts each kind of work. Example with items A (no zip), B (zip, empty folder) and C (zip
     * and non-empty folder): downloadTask = [A], unzipTask = [B], C is left alone. Because a
     * download is pending, B is sent to the listener with last = false and A downloads on a new
     * DownloadThread in mode 1.
     */
    private List<DownloadItem> prepareDownload(List<DownloadItem> downloadItems, String saveDir, GiftDownloader.DownloadListener2 listener2) {
        // A null or empty list is returned unchanged and nothing is started.
        if (downloadItems == null || downloadItems.size() == 0) {
            return downloadItems;
        }

        List<DownloadItem> downloadTask = new ArrayList<>();
        List<DownloadItem> unzipTask = new ArrayList<>();
        for (DownloadItem item : downloadItems) {

            File unzippedDir = new File(saveDir+item.hashCode());
            File downloaded = new File(saveDir + item.getZipFileName());
            if (!downloaded.exists()) {
                downloadTask.add(item);
                item.h = 0;
            } else {
                item.h = 1;
                if (!unzippedDir.exists() || unzippedDir.listFiles() == null || unzippedDir.listFiles().length == 0) {
                    unzipTask.add(item);
                    item.i = 0;
                } else {
                    item.i = 1;
                }
            }
        }

        Logger.debug(TAG, "downloads size:" + downloadTask.size());

        if (!downloadTask.isEmpty()) {
            // While downloads are pending, already-present zips are never marked last, so the end
            // of the batch is not signalled on their account.
            if (!unzipTask.isEmpty()) {
                for (DownloadItem it3 : unzipTask) {
                    listener2.onSuccess(it3, saveDir, false);
                }
            }

            GiftDownloader downloader = new GiftDownloader(CommonSetting.getInstance().getContext());
            downloader.setListener(listener2);
            downloader.configure(downloadTask, saveDir, 1);
            new DownloadThread().setTask(downloader).start();
        } else {

            // With nothing to download, only the final zip waiting to be unpacked gets last =
            // true; for unzipTask [A, B], A gets false and B gets true. If nothing needs unpacking
            // either, no listener call is made.
            if (!unzipTask.isEmpty()) {

                for (int i = 0;  i < unzipTask.size(); i++) {
                    DownloadItem item = unzipTask.get(i);
                    if (i == unzipTask.size() - 1) {
                        listener2.onSuccess(item, saveDir, true);
                    } else {
                        listener2.onSuccess(item, saveDir, false);
                    }
                }
            }
        }

        return downloadItems;
    }

    /**
     * 下载本地缺失的文件
     */
    private void ensureDownloaded(List<DownloadItem> downloadItems, String saveDir) {

        // Main items are single files named by getBundleFileName with no unpacking step; missing
        // ones get h = 0 and are downloaded in mode 2 with fileListener.
        if (downloadItems == null || downloadItems.size() == 0) {
            return;
        }

        List<DownloadItem> downloads = new ArrayList<>();
        for (DownloadItem item : downloadItems) {

            File file = new File(saveDir + item.getBundleFileName());
            if (!file.exists()) {
                downloads.add(item);
                item.h = 0;
            } else {
                item.h = 1;
            }
        }

        Logger.debug(TAG, "downloads size:" + downloads.size());

        if (!downloads.isEmpty()) {
            GiftDownloader downloader = new GiftDownloader(CommonSetting.getInstance().getContext());
            downloader.setListener(fileListener);
            downloader.configure(downloads, saveDir, 2);

            new DownloadThread().setTask(downloader).start();
        }

        // The list is saved right away with h values from disk; fileListener saves it again after
        // the download batch finishes.
        CommonSetting.getInstance().saveMainItems(downloadItems);
    }

    /**
     * Public entry point for one resource item: type 1 means the zip is stored in the resource
     * directory and unpacked afterwards.
     */
    public void startDownload(DownloadItem item, TaskCallback updateListener) {

        startDownloadInternal(item, updateListener, 1);
    }


    /**
     * 开始下载资源，包括支持各种的资源类型的下载
     */
    private void startDownloadInternal(DownloadItem item, TaskCallback callback, int type) {

        // Type 1 works on the resource zip and its hashCode folder; any other type works on the
        // patch bundle file and has no folder.
        if (item == null) return;

        List<DownloadItem> downloads = new ArrayList<>();

        File file = type == 1 ? new File(getResourceDir() +  item.getZipFileName()) : new File(getPatchDir() +  item.getBundleFileName());
        File destDir = type == 1 ? new File(getResourceDir() +  item.hashCode()) : null;

        if (!file.exists()) {
            downloads.add(item);
            if (type == 1) {
                updateItemState(item, 0, -1, 2);
            } else {
                updateItemState(item, 0, -1, 3);
            }
        } else {

            /* 资源类型特殊处理，需要判断下载包是否下载完成，是否解压完成 */
            if(type == 1) {
                updateItemState(item, 1, -1, 2);
                // A non-empty folder means the item is ready: onStart fires, i becomes 1, and
                // downloads stays empty so onSuccess also fires at the end.
                if (destDir != null && destDir.exists() && destDir.listFiles() != null && destDir.listFiles().length != 0) {
                    if (callback != null) {
                        callback.onStart();
                    }
                    updateItemState(item, -1, 1, 2);
                } else {
                   // The zip exists but is not unpacked, so an unzip task carrying the caller's
                   // callback is queued on cleanupWorker; onSuccess at the end still fires at
                   // once, before that unzip finishes.
                   updateItemState(item, -1, 0, 2);
                   GiftUnzipTask giftUnzipper = null;
                   if (item != null) {
                       giftUnzipper = new GiftUnzipTask(getResourceDir(), getResourceDir() + item.hashCode() + "/", item);
                       giftUnzipper.setCompleteCallback(callback);
                   } else {
                       return;
                   }

                    synchronized (getInstance()) {
                        if (cleanupWorker == null) {
                            cleanupWorker = new CleanupWorker();
                            cleanupWorker.start();
                        }
                        cleanupWorker.add(giftUnzipper);
                    }

                }
            } else {
                updateItemState(item, 1, -1, 3);
            }
        }

        Logger.debug(TAG, "downloads size:" + downloads.size());

        // The download is queued on the shared DownloadWorker, so separate startDownload calls are
        // handled one after another, not on a thread each.
        if (!downloads.isEmpty()) {
            final GiftDownloader downloader = new GiftDownloader(CommonSetting.getInstance().getContext());
            downloader.setListener(new GiftDownloader.DownloadListener2() {
                @Override
                public void onSuccess(DownloadItem it, String saveDir, boolean last) {
                    // The listener branches on the downloader's mode, set below by configure to 1
                    // for resource and 2 for patch downloads.
                    if(downloader.getMode() == 1) {
                        updateItemState(it, 1, -1, 2);
                    } else {
                        updateItemState(it, 1, -1, 3);
                    }

                    TaskCallback callback1 = downloader.getCompleteCallback();
                    if (callback1 != null) {
                        // The caller hears onSuccess as soon as the file arrives; for resource
                        // items the unpacking queued next reports through the same callback.
                        callback1.onSuccess();
                    }

                    if (downloader.getMode() == 1) {
                        if (it == null) return;
                        GiftUnzipTask task = new GiftUnzipTask(saveDir, saveDir + it.hashCode() + "/", it);
                        task.setCompleteCallback(callback1);
                        synchronized (getInstance()) {
                            if (cleanupWorker == null) {
                                cleanupWorker = new CleanupWorker();
                                cleanupWorker.start();
                            }
                            cleanupWorker.add(task);
                        }
                    }
                }

                @Override
                public void onProgress(int done, int total) {
                    if (downloader.getMode() == 1) {
                        // Saves the whole list matching the mode on every progress report.
                        CommonSetting.getInstance().saveResourceItems(resourceItems);
                    } else {
                        CommonSetting.getInstance().savePatchItems(patchItems);
                    }
                }

                @Override
                public void onFailed(DownloadItem it) {
                    TaskCallback callback1 = downloader.getCompleteCallback();
                    if (callback1 != null) {
                        callback1.onFailure();
                    }

                    if (downloader.getMode() == 1) {
                        updateItemState(it, 0, -1, 2);
                    } else {
                        updateItemState(it, 0, -1, 3);
                    }
                }
            });

            if (type == 1) {
                downloader.configure(downloads, getResourceDir(), 1);
            } else {
                downloader.configure(downloads, getPatchDir(), 2);
            }
            // Attaching the caller's callback to the downloader is how the anonymous listener
            // above reaches it through getCompleteCallback.
            downloader.setCompleteCallback(callback);


            synchronized (getInstance()) {
                if (downloadWorker == null) {
                    downloadWorker = new DownloadWorker();
                    downloadWorker.start();
                }
                downloadWorker.add(downloader);
            }

        } else {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }


    /**
     * 请求下载资源列表请求
     */
    public void requestItemList() {

        // Fetches the list from the network; on success the items are posted to the handler as
        // what = 2, so the resource-list branch runs on the main thread. A failed parse posts
        // nothing.
        ListRequest request = new ListRequest(CommonSetting.getInstance().getContext(), new ResultCallback<StickerListParser>() {
            @Override
            public void onResult(StickerListParser parser) throws Exception {

                if (parser.isSuccess()) {
                    List<DownloadItem> items = parser.getStickers();
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = items;
                    handler.sendMessage(msg);
                }
            }
        });

        TaskManager.getInstance().add(request);
    }

    /**
     * Each getter returns a path from AppConfig; callers append file names directly, so the path
     * is expected to end with a separator.
     */
    public String getMainDir() {
        return AppConfig.animationsDir;
    }

    public String getResourceDir() {
        return AppConfig.stickerDir;
    }

    public String getPatchDir() {
        return AppConfig.emoticonDir;
    }

    public String getBundleDir() {
        return AppConfig.followDir;
    }

    /**
     * One-shot thread that runs a configured GiftDownloader from index 0 off the calling thread.
     */
    class DownloadThread extends Thread {

        private GiftDownloader task;

        public DownloadThread setTask(GiftDownloader task) {
            this.task = task;
            return this;
        }

        @Override
        public void run() {
            super.run();
            if (task != null) {
                task.downloadItem(0);
            }
        }
    }

    /**
     * Queue consumer for downloads from startDownloadInternal; after each job, if its queue is
     * empty it stops and clears downloadWorker under the singleton lock, so the next request
     * creates a new worker.
     */
    class DownloadWorker extends ConsumerThread {

        @Override
        public void process(Object t) {
            processDownload((GiftDownloader) t);
        }

        public void processDownload(GiftDownloader task) {
            if (task != null) {
                task.downloadFirst();
            }
            synchronized (getInstance()) {
                if (getItems() == null || getItems().size() == 0) {
                    stopThread();
                    downloadWorker = null;
                }
            }

        }
    }

    /**
     * Unpacks queued zips one at a time and records the outcome both on the item and, through
     * updateItemState, in the list named by the task's progress value.
     */
    class UnzipWorker extends ConsumerThread {

        /**
         * Collects every item this worker handled, successful or not, and is handed to onListDone
         * when the last item arrives.
         */
        private List<DownloadItem> unzipped = null;
        @Override
        public void process(Object t) {
            unzipItem((GiftUnzipTask) t);
        }

        public void unzipItem(GiftUnzipTask t) {

            DownloadItem it2 = t.getItem();
            String saveDir2 = t.getDir();
            String name2 = t.getZipName();
            ItemCallback callc = t.getUnzipCallback();
            int progress = t.getProgress();

            if (it2 == null) return;
            File unzipDir = new File(saveDir2+it2.hashCode());
            // A non-empty existing folder is deleted before unpacking so files left by an earlier
            // attempt are not mixed with the new ones.
            if (unzipDir.exists() && unzipDir.listFiles() != null && unzipDir.listFiles().length > 0) {
                CommonUtil.deleteRecursively(unzipDir);
            }

            boolean res = ZipUtil.unzip(saveDir2, name2, it2.getZipFileName());
            if (unzipped == null) {
                unzipped = new ArrayList<>();
            }
            if (res) {
                Logger.debug(TAG, "unzip success");
                it2.i = 1;
                updateItemState(it2, -1, 1, progress);
                if (callc != null) {
                    callc.onItemUnzipped(it2);
                }
            } else {

                // After a failed unpack, any partial folder is removed so the disk check in the
                // handler and prepareDownload sees the item as not unpacked.
                if (unzipDir.exists()) {
                    CommonUtil.deleteRecursively(unzipDir);
                }
                Logger.debug(TAG, "unzip failed");
                it2.i = 0;
                updateItemState(it2, -1, 0, progress);
                if (callc != null) {
                    callc.onItemFailed(it2);
                }
            }

            unzipped.add(it2);

            // Only the item flagged j ends the batch; a worker whose batch never reaches such an
            // item stays running until startResourceDownload or startBundleDownload stops it.
            if (it2.j) {
                if (callc != null) {
                    callc.onListDone(unzipped);
                }

                // Progress 2 and 4 map to resourceUnzipper and bundleUnzipper; the matching field
                // is cleared so the listener starts a new worker for the next batch.
                if (progress == 2) {
                    this.stopThread();
                    resourceUnzipper = null;

                    CommonSetting.getInstance().saveResourceItems(resourceItems);

                } else if (progress == 4) {
                    this.stopThread();
                    bundleUnzipper = null;
                    CommonSetting.getInstance().savePendingItems(bundleItems);
                }
            }
        }
    }

    /**
     * Queue consumer for unzip tasks from startDownloadInternal; it calls each task's own unzip
     * and, like DownloadWorker, stops and clears cleanupWorker once its queue is empty.
     */
    class CleanupWorker extends ConsumerThread {

        @Override
        public void process(Object t) {
            processCleanup((GiftUnzipTask) t);
        }

        public void processCleanup(GiftUnzipTask task) {
            if (task != null) {
                task.unzip();
            }

            synchronized (getInstance()) {
                if (getItems() == null || getItems().size() == 0) {
                    stopThread();
                    cleanupWorker = null;
                }
            }
        }
    }

    /**
     * The listener set here is passed as the unzip callback to every resource unzip task created
     * after this call.
     */
    public void setDownloadListener(ItemCallback downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Same effect as setDownloadListener: it replaces the single stored listener rather than
     * adding a second one.
     */
    public void addCallback(ItemCallback callback) {
        setDownloadListener(callback);
    }

}
