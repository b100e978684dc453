/*
 * Extends BaseApplication, so activity tracking still runs. It adds app-wide state in static
 * fields: a greenDAO session, the logged-in user kept in memory and as JSON in SharedPreferences,
 * a merchant account, wallet data, a wallet token that expires, live login data, an unread count
 * and a fast-publish flag. onCreate opens the database, restores the saved user and starts the
 * push message handler. The database and preference helpers rely on it having run.
 */
package com.cyvimex.dalewang.app;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.cyvimex.common.baseapp.BaseApplication;
import com.cyvimex.dalewang.MessageHandler.UmengMessageHandler;
import com.cyvimex.dalewang.bean.LiveLoginResBean;
import com.cyvimex.dalewang.bean.SuserInfo;
import com.cyvimex.dalewang.bean.WalletInfo;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.greendao.gen.DaoMaster;
import com.cyvimex.dalewang.greendao.gen.DaoSession;
import com.cyvimex.dalewang.greendao.gen.UserItemDao;

import java.util.List;

/**
 * APPLICATION
 */
public class AppApplication extends BaseApplication {

    /**
     * Separate from BaseApplication's private static field. Both refer to this instance once
     * onCreate has run.
     */
    private static AppApplication baseApplication;
    private static DaoSession daoSession;

    //当前登录用户
    public static UserItem userItem;
    //享购商家账号
    private static SuserInfo sUserItem = new SuserInfo();
    //钱包信息
    private static WalletInfo walletItem;
    //钱包token（token_type + " " + access_token）及过期时间
    private static String walletHead;
    private static long walletHeadExpire;
    //直播登录信息
    private static LiveLoginResBean liveUserInfo;
    //未读消息数
    private static int unReadcount;
    //分享圈发布：是否快速发布
    private static boolean isFast;

    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;
        //数据库
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "dalewang-db");
        // This one writable session serves every DAO call made through getDaoSession.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        //再次打开应用时读回登录用户
        userItem = new Gson().fromJson(getSharedPreferences("userItem", MODE_PRIVATE).getString("userItem", "null"), UserItem.class);
        //友盟推送
        new UmengMessageHandler(this).uMengListing();
    }

    public static AppApplication getInstance() {
        return baseApplication;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static PackageInfo getPackageInfo() {
        try {
            return baseApplication.getPackageManager().getPackageInfo(baseApplication.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falls back to an empty PackageInfo whose fields hold default values.
            return new PackageInfo();
        }
    }

    public static UserItem getUserItem() {
        // When nobody is logged in, a fresh empty UserItem is returned but not stored, so changes
        // made to it are lost.
        return userItem == null ? new UserItem() : userItem;
    }

    /**
     * 设置当前用户（内存及SharedPreferences）
     */
    public static void setUserItem(UserItem item) {
        userItem = item;
        SharedPreferences.Editor edit = baseApplication.getSharedPreferences("userItem", MODE_PRIVATE).edit();
        edit.putString("userItem", new Gson().toJson(item));
        // commit writes synchronously, so the user is saved before this returns.
        edit.commit();
    }

    /**
     * 设置当前用户并存入数据库（账户管理）
     */
    public static void setUserItemWithDB(UserItem item) {
        setUserItem(item);
        if (item == null || item.getUid() == null) {
            return;
        }
        UserItemDao dao = daoSession.getUserItemDao();
        // unique expects at most one row per uid. Reusing that row's id makes insertOrReplace
        // overwrite it, while a null id inserts a new row.
        UserItem old = dao.queryBuilder().where(UserItemDao.Properties.Uid.eq(item.getUid())).unique();
        item.setId(old == null ? null : old.getId());
        dao.insertOrReplace(item);
    }

    /**
     * An instance method, so callers reach it through getInstance().
     */
    public List<UserItem> getAllUsers() {
        return daoSession.getUserItemDao().loadAll();
    }

    public void deleteUser(UserItem item) {
        if (item == null || item.getUid() == null) {
            return;
        }
        UserItemDao dao = daoSession.getUserItemDao();
        // Finds the stored row by uid and deletes it, so the passed item need not carry a database
        // id. The current user is left as it is.
        UserItem old = dao.queryBuilder().where(UserItemDao.Properties.Uid.eq(item.getUid())).unique();
        if (old != null) {
            dao.delete(old);
        }
    }

    public static SuserInfo getsUserItem() {
        return sUserItem;
    }

    /**
     * Accepts null, after which getsUserItem also returns null, although the field starts as an
     * empty SuserInfo.
     */
    public static void setsUserItem(SuserInfo item) {
        sUserItem = item;
    }

    public static WalletInfo getWalletItem() {
        // Like getUserItem: returns an empty default that is not kept.
        return walletItem == null ? new WalletInfo() : walletItem;
    }

    public static void setWalletItem(WalletInfo item) {
        walletItem = item;
    }

    /**
     * 钱包token，未设置或已过期时为null
     */
    public static String getWalletHead() {
        // Expiry is checked lazily on read. From the expiry time on, the token is dropped and null
        // is returned.
        if (walletHead != null && System.currentTimeMillis() >= walletHeadExpire) {
            walletHead = null;
        }
        return walletHead;
    }

    /**
     * @param head         token_type + " " + access_token，null为清除
     * @param validMinutes 有效时长（分钟）
     */
    public static void setWalletHead(String head, int validMinutes) {
        walletHead = head;
        // For example, validMinutes 30 set at time t expires at t + 1,800,000 ms. A value of 0 or
        // below makes the next read return null.
        walletHeadExpire = System.currentTimeMillis() + validMinutes * 60 * 1000L;
    }

    public static LiveLoginResBean getLiveUserInfo() {
        return liveUserInfo;
    }

    public static void setLiveUserInfo(LiveLoginResBean bean) {
        liveUserInfo = bean;
    }

    public static int getUnReadcount() {
        return unReadcount;
    }

    public static void setUnReadcount(int count) {
        unReadcount = count;
    }

    public static boolean getIsFast() {
        return isFast;
    }

    public static void setIsFast(boolean fast) {
        isFast = fast;
    }
}
