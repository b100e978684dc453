/*
 * Runs the forum search screen end to end under Robolectric. A local ApiServer is started before
 * each test and stopped after it. The test launches the app, opens BbsSearchActivity from the
 * search icon on the forum title bar, types a keyword and submits it. It then polls the result
 * list until rows appear and compares their titles in order.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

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
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BbsSearchActivityTest {
    /**
     * Assigned in serve() before each test and passed to Launcher.stop in stop() after it, so each
     * test talks to its own server instance.
     */
    private ApiServer server;

    @Before
    public void serve() throws Exception {
        server = Launcher.serve(0);
    }

    @After
    public void stop() {
        Launcher.stop(server);
    }

    /** B8: 社区标题栏的搜索: 搜 "转让" 列出标题 (或正文) 里有它的帖, 新的在前 */
    @Test
    public void searchListsThreadsWithTheWordNewestFirst() throws Exception {
        MainActivity main = Launcher.startApp();
        Forums.openForum(main).getView().findViewById(R.id.lay_image_right).performClick();
        BbsSearchActivity search = (BbsSearchActivity) Launcher.open(
                Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000)).get();
        ((EditText) search.findViewById(R.id.editSearch)).setText("转让");
        search.findViewById(R.id.lay_tv_right).performClick();

        final RecyclerView list = (RecyclerView) search.findViewById(R.id.recyleviewSearch);
        // Results arrive asynchronously, so the check polls for up to 10000 ms until at least one
        // title is laid out; reading the titles straight after the click would see an empty list.
        Launcher.waitFor("results", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Forums.titles(list).isEmpty();
            }
        });
        // Order matters: the expected titles are listed newest thread first.
        assertEquals(Arrays.asList("实木书桌转让", "本地二手车市场行情"), Forums.titles(list));
    }
}
