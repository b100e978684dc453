/*
 * Robolectric tests of the update prompt shown at start-up. Before launching the app, each test
 * edits the "update" object in a local ApiServer's store. Each test gets its own server: it is
 * started on port 0 before the test and stopped after it.
 */
package com.cyvimex.dalewang.ui.main.activity;

import android.view.View;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.server.ApiServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cyvimex.dalewang.ui.main.fragment.IndexModeChildFragmentTest.shows;
import static org.junit.Assert.assertNull;

/** 启动时的更新提示: 服务器没有新版本时不提示, 有时显示版本和说明 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Recreated for each test by serve, so changes to the store never leak into the next test.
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

    @Test
    public void noUpdateDialogWhenTheServerHasNoNewerVersion() throws Exception {
        // 服务器上的版本就是应用自己的 (3.0)
        server.store.object("update").addProperty("status", "1");
        server.store.object("update").addProperty("version", "3.0");
        MainActivity main = Launcher.startApp();
        View root = main.getWindow().getDecorView();
        // Waiting for home content first gives the update check time to answer; without it the
        // assertNull below could pass before any dialog had a chance to appear.
        shows(root, "大乐网社区新版上线");
        assertNull(Launcher.findShown(root, R.id.txt_update_info));
    }

    @Test
    public void updateDialogShowsTheServersNewVersionAndCanBeClosed() throws Exception {
        JsonObject update = server.store.object("update");
        update.addProperty("status", "1");
        update.addProperty("version", "3.1");
        // The ';' in the summary is expected to be shown as a line break, as the second shows
        // check requires.
        update.addProperty("summary", "视频频道上线;修复若干问题");
        MainActivity main = Launcher.startApp();
        View root = main.getWindow().getDecorView();
        shows(root, "发现新版本V3.1");
        shows(root, "视频频道上线\n修复若干问题");
        // imb_cancel closes the dialog; afterwards its txt_update_info view must no longer be
        // found as shown.
        Launcher.findShown(root, R.id.imb_cancel).performClick();
        assertNull(Launcher.findShown(root, R.id.txt_update_info));
    }
}
