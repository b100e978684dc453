/*
 * Checks where AppApplication keeps the signed-in user. It is held in a static field read by
 * getUserItem and BaseUtil.isLogin, as Gson JSON under key userItem in the SharedPreferences file
 * userItem, and in the account list returned by getAllUsers. Saving with an existing uid replaces
 * that account, and a new uid adds one after it. Logging out through deleteUser and
 * setUserItem(null) leaves all three empty.
 */
package com.cyvimex.dalewang.app;

import android.content.Context;

import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 登录用户: 内存、SharedPreferences("userItem") 与数据库(账户管理)中的保存与退出
 */
@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    private static UserItem user(String uid, String username) {
        UserItem item = new UserItem();
        item.setUid(uid);
        item.setUsername(username);
        item.setAuth("auth" + uid);
        return item;
    }

    private static UserItem savedInPreferences() {
        // A missing key gives null, and Gson returns null for null input, so a cleared session
        // reads as null here.
        String json = RuntimeEnvironment.getApplication().getSharedPreferences("userItem", Context.MODE_PRIVATE)
                .getString("userItem", null);
        return new Gson().fromJson(json, UserItem.class);
    }

    @Test
    public void signedInUserIsKeptInMemoryPreferencesAndDatabase() {
        // Confirms that the app's own Application class is running, since the static calls below
        // depend on its instance.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        AppApplication.setUserItemWithDB(user("7", "alice"));
        assertEquals("7", AppApplication.getUserItem().getUid());
        assertTrue(BaseUtil.isLogin());
        assertEquals("alice", savedInPreferences().getUsername());

        //同一uid再次登录替换原记录，另一uid新增一个账户
        AppApplication.setUserItemWithDB(user("7", "alice2"));
        AppApplication.setUserItemWithDB(user("8", "bob"));
        List<UserItem> users = AppApplication.getInstance().getAllUsers();
        assertEquals(2, users.size());
        // The replaced account keeps its first position and the new one comes after it, so
        // getAllUsers is expected in order of first insertion.
        assertEquals("alice2", users.get(0).getUsername());
        assertEquals("bob", users.get(1).getUsername());
        // The most recent save becomes the current user, whatever was saved before.
        assertEquals("8", AppApplication.getUserItem().getUid());
    }

    @Test
    public void logoutClearsTheSession() {
        AppApplication.setUserItemWithDB(user("7", "alice"));
        //退出登录（PersonSettingActivity）
        AppApplication.getInstance().deleteUser(AppApplication.getUserItem());
        AppApplication.setUserItem(null);
        assertFalse(BaseUtil.isLogin());
        assertTrue(AppApplication.getInstance().getAllUsers().isEmpty());
        assertNull(savedInPreferences());
    }
}
