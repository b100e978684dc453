/*
 * Checks the forum home screen against a server started before and stopped after each test. It
 * opens the forum from the main screen, looks for two section names inside the fragment's recycler
 * view and checks the order of the first two thread titles. It then scrolls to the end until a
 * title that belongs on the second page shows up.
 */
package com.cyvimex.dalewang.ui.bbs.fragment;

import android.support.v7.widget.RecyclerView;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.bbs.Forums;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class BbsIndexFragmentTest {
    private ApiServer server;

    @Before
    public void serve() throws Exception {
        server = Launcher.serve(0);
    }

    @After
    public void stop() {
        Launcher.stop(server);
    }

    /** B1: 社区首页: 热门版块条, 最新发帖按发帖时间新的在前, 滑到底加载第二页 */
    @Test
    public void forumHomeShowsHotSectionsAndNewestThreadsPageByPage() throws Exception {
        MainActivity main = Launcher.startApp();
        BbsIndexFragment forum = Forums.openForum(main);

        assertNotNull(Launcher.findText(forum.getView().findViewById(R.id.recyclerview), "大乐杂谈"));
        assertNotNull(Launcher.findText(forum.getView().findViewById(R.id.recyclerview), "吃喝玩乐"));
        final RecyclerView list = Forums.list(forum);
        // Index 0 and 1 check the newest-first order of the thread list, not only that both titles
        // are present.
        assertEquals("社区篮球赛报名", Forums.titles(list).get(0));
        assertEquals("夜市开张啦", Forums.titles(list).get(1));

        // 滑到底: 第二页 (12 帖, 每页 10) 接在后面
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Each poll scrolls to the last item again, because the item count read by the earlier
        // scroll is stale once more rows are appended; the poll stops when the second-page title
        // is listed, with 10000 as the limit.
        Launcher.waitFor("page 2", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return Forums.titles(list).contains("大乐网社区新版上线");
            }
        });
    }
}
