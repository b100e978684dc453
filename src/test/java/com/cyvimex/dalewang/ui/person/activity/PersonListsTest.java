/*
 * Checks the lists reached from the person screen against rows seeded into the stub server before
 * each test. The seed holds two threads and two share-circle posts split between dalewang and
 * xiaole, a reply and a like on dalewang's thread, and dalewang's favourite of xiaole's thread.
 * Setup then signs in as dalewang and opens the person screen, and each test clicks its rows
 * through open. Assertions search the window's views for texts, checking both that the user's own
 * items appear and that the other user's items do not.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.cyvimex.dalewang.ui.person.activity.PersonIndexActivityTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的里的列表: 我的主题、收藏、收到的评论和赞、分享圈、积分、粉丝和关注、附近的人、他人主页, 都是服务器为这个用户存的
 */
@RunWith(RobolectricTestRunner.class)
public class PersonListsTest {
    private ApiServer server;
    private Application app;
    /**
     * The person screen opened in setup; every test starts from it.
     */
    private PersonIndexActivity mine;

    @Before
    public void serve() throws Exception {
        server = Launcher.serve(0);
        app = RuntimeEnvironment.getApplication();
        // In seconds, like the datelines, so each seed row is a few minutes or seconds old.
        long now = System.currentTimeMillis() / 1000;
        server.store.list("threads").add(item("{tid:'501',fid:'1',authorid:'1',author:'dalewang',subject:'我发的帖子',"
                + "message:'内容',dateline:'" + (now - 300) + "',views:'5',pics:[]}"));
        server.store.list("threads").add(item("{tid:'502',fid:'2',authorid:'2',author:'xiaole',subject:'小乐的帖子',"
                + "message:'内容',dateline:'" + (now - 200) + "',views:'9',pics:[]}"));
        server.store.list("posts").add(item("{pid:'601',tid:'501',authorid:'2',author:'xiaole',message:'说得好',"
                + "dateline:'" + (now - 100) + "',pics:[]}"));
        server.store.list("thread_likes").add(item("{uid:'2',tid:'501',dateline:'" + (now - 50) + "'}"));
        server.store.list("favorites").add(item("{uid:'1',tid:'502',dateline:'" + (now - 20) + "'}"));
        // dalewang's post carries one picture entry with empty thumbnails; xiaole's post has an
        // empty sortlist.
        server.store.list("biu_posts").add(item("{id:'701',uid:'1',authorid:'1',author:'dalewang',message:'我的Biu',"
                + "dateline:'1796090400',showtime:'10:00',sortlist:[{thumb:'',thumb_image:''}]}"));
        server.store.list("biu_posts").add(item("{id:'702',uid:'2',authorid:'2',author:'xiaole',message:'小乐的Biu',"
                + "dateline:'1796176800',showtime:'10:00',sortlist:[]}"));
        MainActivity main = Launcher.startApp();
        Launcher.signIn(main, "dalewang", "dale123");
        mine = PersonIndexActivityTest.openMine(main);
    }

    @After
    public void stop() {
        Launcher.stop(server);
    }

    /** 在我的点一栏, 打开它的界面 */
    private Activity open(int id) throws Exception {
        // Clicks without draining the looper; nextActivity then waits up to 5000 ms for the
        // started screen.
        mine.findViewById(id).performClick();
        return Launcher.open(Launcher.nextActivity(app, 5000)).get();
    }

    /**
     * Polls up to 10000 ms until a view with this text exists anywhere in the window, then looks
     * it up again to return it.
     */
    private static TextView waitText(final Activity activity, final String text) throws Exception {
        Launcher.waitFor(text, 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Launcher.findText(activity.getWindow().getDecorView(), text) != null;
            }
        });
        return Launcher.findText(activity.getWindow().getDecorView(), text);
    }

    /** 手指点一下列表里这个 View 所在的一行 */
    private static void tap(View view) {
        // Climbs from the view to the row that is a direct child of the list; if the view is not
        // inside a RecyclerView, the cast fails once the walk leaves the view tree.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        RecyclerView list = (RecyclerView) view.getParent();
        // Coordinates are in the list's frame: 5 px in from the row's left edge and halfway down,
        // so a row with top 120 and height 80 is touched at y 160.
        float x = view.getLeft() + 5;
        float y = view.getTop() + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A down and an up 50 ms later form a tap for a row handler that works from touch events
        // and not from performClick.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myThreadsAndMyFavourites() throws Exception {
        Activity threads = open(R.id.layout_thread);
        waitText(threads, "我发的帖子");
        assertNull(Launcher.findText(threads.getWindow().getDecorView(), "小乐的帖子"));
        // 帖子的日期 (社区篮球赛报名发于 1796896800)
        waitText(threads, "2026-12-10 18:00");
        // The thread's dateline must appear formatted, never as the raw seconds value.
        assertNull(Launcher.findText(threads.getWindow().getDecorView(), "1796896800"));
        Activity favourites = open(R.id.layout_collect);
        // The only favourite is thread 502, so xiaole's thread appears and dalewang's own thread
        // does not.
        waitText(favourites, "小乐的帖子");
        assertNull(Launcher.findText(favourites.getWindow().getDecorView(), "我发的帖子"));
    }

    @Test
    public void commentsAndLikesIReceived() throws Exception {
        Activity comments = open(R.id.layout_comment);
        waitText(comments, "说得好");
        // The reply row shows the replier's name as well as the message.
        assertNotNull(Launcher.findText(comments.getWindow().getDecorView(), "xiaole"));
        Activity likes = open(R.id.layout_like);
        waitText(likes, "xiaole");
    }

    @Test
    public void myShareCircleAndMyPoints() throws Exception {
        Activity circle = open(R.id.layout_biu);
        waitText(circle, "我的Biu");
        assertNull(Launcher.findText(circle.getWindow().getDecorView(), "小乐的Biu"));
        Activity points = open(R.id.layout_point);
        // The points screen shows the total as well as a record line for posting.
        waitText(points, "120");
        waitText(points, "发帖+2");
    }

    @Test
    public void followingAFanChangesBothListsAndTheRowOpensTheirPage() throws Exception {
        Activity fans = open(R.id.layout_fans);
        TextView fan = waitText(fans, "xiaole");
        // Climbs to the fan's row, so that the follow button found next belongs to that row and
        // not to another one.
        View row = fan;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_attention).performClick();
        Launcher.waitFor("followed", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares serialized JSON, so the key order and the string values must match the
                // stored follow record exactly.
                return server.store.list("follows").toString().contains("{\"uid\":\"1\",\"followuid\":\"2\"}");
            }
        });
        Activity following = open(R.id.layout_focus);
        waitText(following, "xiaole");

        // 他人主页: 名字、签名、分享圈和主题
        tap(Launcher.findText(following.getWindow().getDecorView(), "xiaole"));
        Intent other = Launcher.nextActivity(app, 5000);
        // The row passes the other user's uid, 2 for xiaole, as a string extra.
        assertEquals("2", other.getStringExtra("uid"));
        Activity page = Launcher.open(other).get();
        // The other user's page lists only that user's share-circle post and thread.
        waitText(page, "小乐的Biu");
        waitText(page, "小乐的帖子");
        assertEquals("xiaole", ((TextView) page.findViewById(R.id.textOtherName)).getText().toString());
    }

    @Test
    public void peopleNearbyOfTheSexPicked() throws Exception {
        // Granted before opening, so the screen can read the location without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity nearby = open(R.id.layout_near);
        // 筛选: 选 男
        Launcher.findShown(nearby.getWindow().getDecorView(), R.id.lay_tv_right).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        NumberPicker picker = (NumberPicker) pop.findViewById(R.id.np);
        picker.setValue(1);
        // setValue does not call the change listener, so the listener is called by hand with old
        // value 0 and new value 1, as a user pick would call it.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, 1);
        pop.findViewById(R.id.sure).performClick();

        waitText(nearby, "laowang");
        assertNull(Launcher.findText(nearby.getWindow().getDecorView(), "xiaole"));
        // With index 1 picked, laowang is listed with a distance label and xiaole is not; the
        // stored latitude shows that the screen sent dalewang's location to the server.
        assertNotNull(Launcher.findText(nearby.getWindow().getDecorView(), "2千米以内"));
        assertTrue(server.store.find("accounts", "uid", "1").has("latitude"));
    }
}
