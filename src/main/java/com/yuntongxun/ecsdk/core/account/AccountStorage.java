/*
 * Manages the per-user storage for one account, identified by a numeric uin, where 0 means unset.
 * setUin derives the directory names from a digest of the uin, creates the data, image and voice
 * folders, and opens the message database. It then builds the config, message-cache, group,
 * contact and, when enabled, meeting stores on that database. The static block registers the table
 * schema providers with Database2 before any instance exists. reset only zeroes the uin, after
 * which the store getters throw StorageException until setUin is called again.
 */
package com.yuntongxun.ecsdk.core.account;

import com.yuntongxun.ecsdk.core.db.Database2;
import com.yuntongxun.ecsdk.core.files.FileUtil;
import com.yuntongxun.ecsdk.core.group.GroupStorage;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.SetupState;
import com.yuntongxun.ecsdk.core.storage.ContactStorage;
import com.yuntongxun.ecsdk.core.storage.MsgCacheStorage;
import com.yuntongxun.ecsdk.core.storage.StoragePaths;
import com.yuntongxun.ecsdk.core.storage.UserInfoStorage;
import com.yuntongxun.ecsdk.core.storagebase.ECSqliteDB;
import com.yuntongxun.ecsdk.core.storgemeeting.MeetingStorage;
import com.yuntongxun.ecsdk.core.util.DigestUtil;

import java.io.File;

/**
 *  个人账号数据存储管理
 */
public class AccountStorage {
    private static final String logTag = Logger.getLogTag(AccountStorage.class);

    static {

        // Each provider is keyed by the hashCode of its table-name string; registration runs once,
        // at class load, before setUin can open a database.
        Database2.registerFactory(new UserInfoStorage.UserInfoSchemaProvider() , "CONFIG_TABLE".hashCode());

        Database2.registerFactory(new MsgCacheStorage.MsgCacheSchemaProvider(), "CACHEMSG_TABLE".hashCode());

        Database2.registerFactory(new GroupStorage.GroupSchemaProvider(), "GROUP_TABLE".hashCode());

        if (SetupState.hasMeetingModule()) {
            Database2.registerFactory(new MeetingStorage.MeetingFactory(), "MEETING_TABLE".hashCode());
        }
        Database2.registerFactory(new ContactStorage.ContactSchemaProvider(), "CONTACT_TABLE".hashCode());
    }

    /**
     * Root supplied by AccountManager; accountDir is built on it for media files.
     */
    private String baseDir;
    private String accountDir;
    /**
     * Lives under SDK_MSG_DIR and holds ECSDK_Msg.db; it can be a different path from accountDir.
     */
    private String dataDir;

    /**
     * 0 means no account; every store getter checks it.
     */
    private int uin;
    private Database2 database;

    private UserInfoStorage configStore;
    private MsgCacheStorage cacheMsgStore;

    private GroupStorage groupStore;
    private MeetingStorage meetingStorage;
    private ContactStorage contactStore;

    public AccountStorage(String baseDir) {
        this.uin = 0;
        this.baseDir = baseDir;
    }

    public static File ensureRootDir() {
        File msgDir = new File(StoragePaths.SDK_MSG_DIR);
        if (!msgDir.exists()) {
            msgDir.mkdirs();
        }
        return msgDir;
    }

    /**
     * Leaves the database and stores open; only the uin is cleared, so a later setUin with the old
     * uin rebuilds them.
     */
    public final void reset() {
        this.uin = 0;
        Logger.warn(logTag, "account storage reset");
    }

    /**
     * Repeating the current uin changes nothing, so the stores are not reopened.
     */
    public final void setUin(int uin) {
        // 如果用户id没有改变，则不会进行任何操作
        if (uin != this.uin) {
            Logger.info(logTag, "has set uin:" + uin);
            this.uin = uin;

            // The folder name depends only on the uin, so the same user always maps to the same
            // directories.
            String name = DigestUtil.digest(("CCP" + uin).getBytes());
            // 设置账号对应的目录名
            this.accountDir = this.baseDir + name + "/";
            this.dataDir = StoragePaths.SDK_MSG_DIR + name + "/";
            String dbfile = this.dataDir + "ECSDK_Msg.db";

            // Only when the data directory is being created for the first time, and it differs
            // from accountDir, is any existing account directory deleted; it is then recreated
            // empty just below.
            File dir = new File(this.dataDir);
            if (!dir.exists()) {
                dir.mkdirs();

                if (!this.dataDir.equalsIgnoreCase(this.accountDir)) {
                	FileUtil.deleteDir(new File(this.accountDir));
                }
            }

            dir = new File(this.accountDir);
            if (!dir.exists()) {
                dir.mkdir();
            }

            // 检查用户识别号合法性
            if (this.uin == 0)
                throw new StorageException();

            String imgpath = this.accountDir + "image/";
            dir = new File(imgpath);
            if (!dir.exists()) {
                dir.mkdir();
            }

            // 检查用户识别号合法性
            if (this.uin == 0)
                throw new StorageException();

            String voicepath = this.accountDir + "voice/";
            dir = new File(voicepath);
            if (!dir.exists()) {
                dir.mkdir();
            }
            // A false return from open throws before any store is rebuilt on the new database.
            this.database = new Database2();
            if (!this.database.open(dbfile))
                throw new StorageException();

            this.configStore = new UserInfoStorage(this.database);
            this.cacheMsgStore = new MsgCacheStorage(this.database);
            this.groupStore = new GroupStorage(this.database);
            this.cacheMsgStore.resetNotify();
            if (SetupState.isMeetingEnabled()) {
                // The double cast through Object lets the compiler accept the conversion; it can
                // still fail at run time if Database2 is not an ECSqliteDB.
                this.meetingStorage = new MeetingStorage((ECSqliteDB) (Object) this.database);
            }
            this.contactStore = new ContactStorage(this.database);
        }
    }

    /**
     * 返回当前用户识别号
     *
     * @return 用户识别号
     */
    public final int getUin() {
        return uin;
    }

    public final boolean isUnset() {
        return this.uin == 0;
    }

    /**
     * StorageException((byte) 0) signals access while no account is set.
     */
    public final UserInfoStorage getConfigStore() {
        if (this.uin == 0)
            throw new StorageException((byte) 0);
        return this.configStore;
    }

    public final MsgCacheStorage getCacheMsgStore() {
        if (this.uin == 0)
            throw new StorageException((byte) 0);
        return this.cacheMsgStore;
    }

    public final ContactStorage getContactStore() {
        if (this.uin == 0) {
            throw new StorageException((byte) 0);
        }
        return contactStore;
    }

    /**
     * Setting the field to null makes a second close a no-op.
     */
    public final void close() {
        if (this.database != null) {
            this.database.close();
            this.database = null;
        }
    }

}
