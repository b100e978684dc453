/*
 * One end-to-end test signs in, opens a video from the video tab, and then likes it, comments,
 * replies to a comment and likes that comment. It checks both the counters on screen and the
 * records in the ApiServer store. The steps depend on their order because the comment count builds
 * up from 2 to 3 to 4. The helper comment scrolls the comment list to a text and returns its row.
 * likers and uid compare ids in stored JSON arrays, and last reads the newest stored record.
 */
package com.cyvimex.dalewang.ui.main.activity;

import android.content.Intent;
import android.view.View;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.widget.SimpleUserdefEmoticonsKeyBoard;
import com.cyvimex.server.ApiServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.cyvimex.dalewang.ui.main.fragment.IndexModeChildFragmentTest.reveal;
import static com.cyvimex.dalewang.ui.main.fragment.IndexModeChildFragmentTest.row;
import static com.cyvimex.dalewang.ui.main.fragment.IndexModeChildFragmentTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 视频详情: 评论, 点赞视频与评论, 评论与回复 (登录后, 对着 stubs/ 里的服务器) */
@RunWith(RobolectricTestRunner.class)
public class VideoInfoActivityTest {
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
    public void signedInUserLikesAVideoAndACommentCommentsAndReplies() throws Exception {
        MainActivity main = Launcher.startApp();
        Launcher.signIn(main, "dalewang", "dale123");
        View home = main.getWindow().getDecorView();
        Launcher.findText(Launcher.findShown(home, R.id.tabLayout), "视频").performClick();
        shows(home, "大乐夜景延时摄影");
        row(Launcher.findShown(home, R.id.list_video), "大乐夜景延时摄影").performClick();
        // nextActivity yields the Intent that the row click started; open builds that activity,
        // and get returns the instance.
        VideoInfoActivity info = (VideoInfoActivity) Launcher.open(
                Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000)).get();
        final View root = info.getWindow().getDecorView();
        shows(root, "评论 2");
        comment(root, "夜景真漂亮, 在哪个楼顶拍的?");
        final JsonObject video = server.store.find("videos", "cid", "201");
        final SimpleUserdefEmoticonsKeyBoard bar = (SimpleUserdefEmoticonsKeyBoard) info.findViewById(R.id.ek_bar);

        // 点赞视频
        bar.getBtn_like().performClick();
        Launcher.waitFor("video liked", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The toast is the only sign the like request finished; the store is checked only
                // after it appears.
                return "点赞成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The test expects the signed-in user's id to be "1", the same id the stored reply must
        // carry below.
        assertTrue(likers(video).contains(uid("1")));

        // 评论
        bar.getEtChat().setText("拍得真好");
        bar.getBtnSend().performClick();
        // Adding a comment raises the shown count from 2 to 3; "点赞 1" then reflects the earlier
        // video like.
        shows(root, "评论 3");
        shows(root, "点赞 1");
        comment(root, "拍得真好");

        // 回复 xiaole 的评论
        comment(root, "夜景真漂亮").findViewById(R.id.layoutReply).performClick();
        assertEquals("回复 xiaole", bar.getEtChat().getHint().toString());
        bar.getEtChat().setText("在东塔楼顶");
        bar.getBtnSend().performClick();
        shows(root, "评论 4");
        // Replies are shown with the replied-to name as a prefix, which is why "xiaole: "
        // identifies the new row.
        comment(root, "xiaole: ");
        JsonObject reply = last(server.store.list("video_comments"));
        assertEquals("在东塔楼顶", reply.get("content").getAsString());
        assertEquals("301", reply.get("pid").getAsString());
        assertEquals("1", reply.get("uid").getAsString());

        // 点赞 xiaole 的评论
        comment(root, "夜景真漂亮").findViewById(R.id.layoutLike).performClick();
        final JsonObject liked = server.store.find("video_comments", "id", "301");
        // Server state and screen are checked in one poll, and the row is looked up again each
        // time because the RecyclerView may rebind or replace row views after the update.
        Launcher.waitFor("comment liked, shown with 1 like", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (!likers(liked).contains(uid("1"))) {
                    return false;
                }
                View row = comment(root, "夜景真漂亮");
                return Launcher.findText(row.findViewById(R.id.textLike), "1") != null;
            }
        });
    }

    /** 把评论列表滑到显示这段文字的评论, 返回那一行 */
    private static View comment(View root, String text) throws Exception {
        // reveal returns the text it scrolled to, so row can then climb from that text to the
        // list's direct child.
        return row(Launcher.findShown(root, R.id.info_recyleview), reveal(root, R.id.info_recyleview, text));
    }

    private static JsonArray likers(JsonObject item) {
        return item.getAsJsonArray("likers");
    }

    private static JsonElement uid(String uid) {
        // JsonPrimitive equality compares values, so contains matches ids stored as the string "1"
        // but not as the number 1.
        return new com.google.gson.JsonPrimitive(uid);
    }

    private static JsonObject last(JsonArray list) {
        // Throws IndexOutOfBoundsException for an empty array, because get is then called with -1.
        return list.get(list.size() - 1).getAsJsonObject();
    }
}
