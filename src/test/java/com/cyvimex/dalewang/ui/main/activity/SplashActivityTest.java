/*
 * One Robolectric test checks that launching the app reaches MainActivity with bottom tabs and
 * home content taken from server data changed beforehand. It changes the tab label, the biu flag
 * and the first home item, then reads them back from the tab layout and the window.
 */
package com.cyvimex.dalewang.ui.main.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.server.ApiServer;
import com.cyvimex.tablayout.CommonTabLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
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
    public void startReachesMainActivityWithTheServersTabsAndHomeContent() throws Exception {
        JsonObject settings = server.store.object("settings");
        settings.addProperty("index_bottom_text", "看点");
        // With biu set to "0", the test expects the tab at index 2 to be gone while index 1 stays
        // visible, and still five tab children in all.
        settings.addProperty("biu", "0");
        // Changing the first home item's subject proves the home list comes from this server
        // rather than from bundled data.
        server.store.list("home_items").get(0).getAsJsonObject().addProperty("subject", "改过的首页内容");

        MainActivity main = Launcher.startApp();

        CommonTabLayout tabs = (CommonTabLayout) main.findViewById(R.id.ctab_layout);
        assertEquals(5, tabs.getChildCount());
        // Each tab child is a ViewGroup whose second child, index 1, is the label TextView.
        assertEquals("看点", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, tabs.getChildAt(1).getVisibility());
        assertEquals(View.GONE, tabs.getChildAt(2).getVisibility());
        assertNotNull(Launcher.findText(main.getWindow().getDecorView(), "改过的首页内容"));
    }
}
