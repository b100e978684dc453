/*
 * Tests following and unfollowing sections in the all-sections chooser as a signed-in user. rows
 * turns each laid-out ListView row into a "category/section/button" string, and waitForRows polls
 * until the expected strings lead the list. follow locates a section's button outside the My Focus
 * group. find scans the server's forum_follows records to confirm that each change reached the
 * server.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.bbs.Forums;
import com.cyvimex.dalewang.ui.bbs.fragment.BbsIndexFragment;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SelectModuleActivityTest {
    private ApiServer server;

    @Before
    public void serve() throws Exception {
        server = Launcher.serve(0);
    }

    @After
    public void stop() {
        Launcher.stop(server);
    }

    /** B2: 全部版块: 关注 "大乐杂谈" 后它在 "我的关注" 里; 取消关注 "吃喝玩乐" 后它离开 "我的关注" */
    @Test
    public void followingAndUnfollowingSectionsChangesMyFocus() throws Exception {
        MainActivity main = Launcher.startApp();
        Launcher.signIn(main, "dalewang", "dale123");
        BbsIndexFragment forum = Forums.openForum(main);
        forum.getView().findViewById(R.id.layoutAllSection).performClick();
        final SelectModuleActivity modules = (SelectModuleActivity) Launcher.open(
                Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000)).get();
        final ListView list = (ListView) modules.findViewById(R.id.liv_module_child);
        // Only the group's first row shows its category. The following rows of the same group
        // start with "/" because their header is hidden.
        waitForRows(list, Arrays.asList("我的关注/吃喝玩乐/已关注", "大乐社区/大乐杂谈/关注", "/吃喝玩乐/已关注", "生活服务/二手交易/关注"));

        follow(list, "大乐杂谈").performClick();
        waitForRows(list, Arrays.asList("我的关注/大乐杂谈/已关注", "/吃喝玩乐/已关注", "大乐社区/大乐杂谈/已关注",
                "/吃喝玩乐/已关注", "生活服务/二手交易/关注"));
        // A follow record for account 1 and the clicked section must now exist on the server.
        assertNotNull(find(server, "1", "1"));

        follow(list, "吃喝玩乐").performClick();
        waitForRows(list, Arrays.asList("我的关注/大乐杂谈/已关注", "大乐社区/大乐杂谈/已关注", "/吃喝玩乐/关注",
                "生活服务/二手交易/关注"));
        assertNull(find(server, "1", "2"));
    }

    private static Object find(ApiServer server, String uid, String fid) {
        // Matches records by their exact JSON text, so a record only matches with exactly these
        // two string fields, uid first and then fid.
        for (Object follow : server.store.list("forum_follows")) {
            if (follow.toString().equals("{\"uid\":\"" + uid + "\",\"fid\":\"" + fid + "\"}")) {
                return follow;
            }
        }
        return null;
    }

    /** 版块列表 (首尾相接地重复) 显示的前几行: "分类/版块/关注按钮" */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        // Only laid-out children are read, so rows below the screen are absent and callers compare
        // prefixes.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView header = (TextView) row.findViewById(R.id.txt_moudle_name);
            // A hidden header means the row continues the category above, which yields an empty
            // first part.
            rows.add((header.isShown() ? header.getText() : "") + "/"
                    + ((TextView) row.findViewById(R.id.txt_child_name)).getText() + "/"
                    + ((TextView) row.findViewById(R.id.txt_follow)).getText());
        }
        return rows;
    }

    private static void waitForRows(final ListView list, final List<String> expected) throws Exception {
        Launcher.waitFor("rows " + expected, 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> rows = rows(list);
                // This is a prefix match; the size check keeps subList from throwing while fewer
                // rows are laid out.
                return rows.size() >= expected.size() && rows.subList(0, expected.size()).equals(expected);
            }
        });
        // The rows are read again after the wait as an explicit assertion on the prefix.
        assertEquals(expected, rows(list).subList(0, expected.size()));
    }

    /** 分类里 (不在 "我的关注" 里) 那个版块的关注按钮 */
    private static View follow(ListView list, String name) {
        // Row 0 heads My Focus, and the loop skips the rows after it that start with "/". Example:
        // in the first list, row 1 is "大乐社区/大乐杂谈/关注", so focused stays 1. After following, row 1
        // is "/吃喝玩乐/已关注", so focused moves to 2 and the search begins past the focus group.
        List<String> rows = rows(list);
        int focused = 1;
        while (rows.get(focused).startsWith("/")) {
            focused++;
        }
        for (int i = focused; i < rows.size(); i++) {
            if (rows.get(i).contains("/" + name + "/")) {
                return list.getChildAt(i).findViewById(R.id.txt_follow);
            }
        }
        // The message lists the rows that were read, to help diagnose a failure.
        throw new AssertionError(name + " not in " + rows);
    }
}
