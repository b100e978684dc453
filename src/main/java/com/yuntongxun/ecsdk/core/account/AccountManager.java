/*
 * Keeps one process-wide AccountStorage whose root directory is chosen on first use. The private
 * constructor always creates SDK_MSG_DIR; when EXTERNAL_DIR exists it prefers MSG_DIR and creates
 * the camera, video and config folders, and otherwise it falls back to SDK_MSG_DIR. getAccount
 * builds the singleton lazily and, while the storage has no uin, restores it from the value
 * SystemInfoStore holds under key 16. resetAccount clears the uin only when an instance already
 * exists.
 */
package com.yuntongxun.ecsdk.core.account;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.storage.StoragePaths;
import com.yuntongxun.ecsdk.core.storage.SystemInfoStore;

import java.io.File;

/**
 * <p>
 * 账号存储管理
 * </p>
 */
public class AccountManager {
    public final static String logTag = Logger.getLogTag(AccountManager.class);

    private final AccountStorage account;
    private final String basePath;

    private SystemInfoStore settings;

    private static AccountManager instance = null;

    /**
     * Runs once, from getInstance; basePath is final, so every branch below must assign it exactly
     * once.
     */
    private AccountManager() {
        String dir = StoragePaths.SDK_MSG_DIR;
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // 没有外部存储空间时使用默认目录
        dirFile = new File(StoragePaths.EXTERNAL_DIR);
        if (!dirFile.exists()) {
            basePath = dir;
        } else {
            // If MSG_DIR neither exists nor can be created, dir keeps its SDK_MSG_DIR value, so
            // basePath still points at a directory made above.
            dirFile = new File(StoragePaths.MSG_DIR);
            if (dirFile.exists()) {
                dir = StoragePaths.MSG_DIR;
            } else if (dirFile.mkdirs()) {
                dir = StoragePaths.MSG_DIR;
            }

            // 确保子目录存在
            dirFile = new File(StoragePaths.CAMERA_DIR);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            dirFile = new File(StoragePaths.VIDEO_DIR);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            dirFile = new File(StoragePaths.CONFIG_DIR);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            basePath = dir;
        }
        // 确保根目录存在
        dirFile = new File(basePath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        this.account = new AccountStorage(this.basePath);
        this.settings = SystemInfoStore.getInstance();
    }

    /**
     * Triggers the lazy construction; a stored uin of null or 0 leaves the storage unset, and its
     * store getters then throw.
     */
    public static AccountStorage getAccount() {
        AccountStorage account = getInstance().account;
        if (null == account || account.isUnset() ) {
            Integer uin = (Integer) (getInstance().settings.get(16));
            if(uin != null && uin != 0) {
                Logger.warn(logTag, "auto set up account storage");
                account.setUin(uin);
            }
        }
        return account;
    }

    public static void resetAccount() {
        if(null != instance && null != instance.account) {
            instance.account.reset();
        }
    }
    
    
    /**
     * Creates the instance on the first call only; later calls return the same object.
     */
    private static AccountManager getInstance() {
        if (null == instance) {
            instance = new AccountManager();
        }
        return instance;
    }
}
