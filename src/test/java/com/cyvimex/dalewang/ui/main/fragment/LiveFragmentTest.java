/*
 * Checks the home screen's live tab against an ApiServer: the categories and recommended rooms the
 * server returns, a category's room list loaded page by page, and a room opened from a clicked
 * push notification. Before each test LiveSteps.freshProcess runs ahead of serve, and after each
 * test the KKOpen instance is uninitialised before the server stops. Two tests reach the tab
 * through LiveSteps.openLiveTab with an account and its password. The Config line makes
 * Robolectric instrument the com.galmeto.kkcommon package.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.live.activity.LiveActivity;
import com.cyvimex.dalewang.ui.live.activity.LiveListActivity;
import com.cyvimex.dalewang.ui.live.adapter.LiveListAdapter;
import com.cyvimex.dalewang.ui.live.LiveSteps;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.server.ApiServer;
import com.galmeto.meshow.kkopen.KKOpen;
import com.cyvimex.server.Store;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** 首页的直播子页 (LiveFragment): 服务器的分类和推荐房间, 应用的直播登录 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.galmeto.kkcommon"})
public class LiveFragmentTest {
    // Replaced for every test in serve; the tests read and add rows in server.store directly.
    private ApiServer server;

    @Before
    public void serve() throws Exception {
        LiveSteps.freshProcess();
        server = Launcher.serve(0);
    }

    @After
    public void stop() {
        // KKOpen is reached through getInstance, so it is uninitialised here to keep its state
        // from carrying into the next test.
        KKOpen.getInstance().unInit();
        Launcher.stop(server);
    }

    /** J12: 分类和推荐房间来自服务器; 登录后应用的直播登录给出 KK 用户 */
    @Test
    public void liveTabListsTheServersCategoriesAndRecommendedRooms() throws Exception {
        MainActivity main = LiveSteps.openLiveTab("dalewang", "dale123", "小乐的直播间");
        // The last assertion expects a live_sessions row for uid 1 once this wait returns.
        LiveSteps.waitForLiveUser();

        assertNotNull(Launcher.findText(main.getWindow().getDecorView(), "唱歌"));
        assertNotNull(Launcher.findText(main.getWindow().getDecorView(), "大王唱歌"));
        // This room appears on the category's own list later but not on the tab, so it marks a
        // room outside the recommended ones.
        assertNull(Launcher.findText(main.getWindow().getDecorView(), "深夜电台"));
        assertNotNull(server.store.find("live_sessions", "uid", "1"));
    }

    /** J13: 点分类 "唱歌" 打开它的房间列表; 滑到底加载下一页 */
    @Test
    public void aCategoryListsItsRoomsAPageAtATime() throws Exception {
        // Adds 24 copies of room 110, with roomIds 200 to 223 and nicknames 唱歌房0 to 唱歌房23, so the
        // category holds enough rooms for a second page.
        for (int i = 0; i < 24; i++) {
            JsonObject room = Store.copy(server.store.find("live_rooms", "roomId", "110"));
            room.addProperty("roomId", 200 + i);
            room.addProperty("nickname", "唱歌房" + i);
            server.store.list("live_rooms").add(room);
        }
        MainActivity main = LiveSteps.openLiveTab("dalewang", "dale123", "小乐的直播间");

        LiveSteps.click(main, "唱歌");
        // The list screen is the activity launched by clicking the category; Launcher.open starts
        // it from that intent and get yields the instance.
        final LiveListActivity list = (LiveListActivity) Launcher.open(
                Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000)).get();
        final RecyclerView rooms = (RecyclerView) list.findViewById(R.id.rec_live);
        Launcher.waitFor("first page", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first page holds 20 rooms, and the wait lasts until the adapter has exactly
                // that many.
                return rooms(rooms) == 20;
            }
        });
        assertNotNull(Launcher.findText(list.getWindow().getDecorView(), "深夜电台"));
        assertEquals("唱歌", list.commonTitleBar.tv_title.getText().toString());

        // Scrolling to the last item loads the next page; the adapter then grows from 20 to 26
        // rooms, so the second page brings 6 more.
        rooms.scrollToPosition(rooms.getAdapter().getItemCount() - 1);
        Launcher.waitFor("second page", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rooms(rooms) == 26;
            }
        });
        // Index 25 is the last of the 26 entries, and 唱歌房23 is the last copy added above.
        assertEquals("唱歌房23", ((LiveListAdapter) rooms.getAdapter()).getData().get(25).getNickname());
    }

    /** J15: 应用开着 (MainActivity) 时点推送的直播间 (kkdetail), 打开 LiveActivity, 带上推送的房间号 */
    @Test
    public void aPushedRoomOpensTheLiveScreenWhileTheAppIsOpen() throws Exception {
        Launcher.startApp();
        // The custom field is itself a JSON string, carrying typename kkdetail and content id 109,
        // and after_open is go_custom.
        JSONObject push = new JSONObject().put("display_type", "notification").put("body", new JSONObject()
                .put("title", "开播了").put("text", "大王唱歌").put("after_open", "go_custom")
                .put("custom", new JSONObject().put("typename", "kkdetail")
                        .put("content", new JSONObject().put("id", "109")).toString()));
        Application app = RuntimeEnvironment.getApplication();
        // Calls the registered click handler directly, as a tap on the notification would.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, new UMessage(push));

        Intent started = Launcher.nextActivity(app, 5000);
        assertEquals(LiveActivity.class.getName(), started.getComponent().getClassName());
        // The room id arrives in the push as the string 109 and must reach LiveActivity as the int
        // extra roomId; -1 is only the default used if the extra is missing.
        assertEquals(109, started.getIntExtra("roomId", -1));
    }

    // Counts the adapter's data list rather than visible rows, so the result covers every page
    // loaded so far.
    private static int rooms(RecyclerView list) {
        return ((LiveListAdapter) list.getAdapter()).getData().size();
    }
}
