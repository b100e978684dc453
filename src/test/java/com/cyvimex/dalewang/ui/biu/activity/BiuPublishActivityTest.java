/*
 * Drives the Biu publish flow end to end under Robolectric, with a server per test and a test
 * content provider registered under the MediaStore authority. Tests write a file into the DCIM
 * folder, insert its path into that provider, open the Biu page logged in, press the plus button
 * and a menu item, then walk each started screen by hand: open it from its intent, act on it, and
 * hand its result code and intent back to the caller with receiveResult. The publish screen is
 * then filled and submitted, and the result is checked in the newest feed and in the server's
 * stored posts, topics and uploaded files. Two other tests cover searching topics by name and the
 * toasts that refuse an empty post.
 */
package com.cyvimex.dalewang.ui.biu.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.biu.fragment.BiuNewestFragment;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.ui.main.fragment.BiuMainFragmentTest;
import com.cyvimex.dalewang.ui.shoot.CameraActivity;
import com.cyvimex.dalewang.ui.shoot.VideoChooseActivity;
import com.cyvimex.dalewang.ui.shoot.VideoPreviewActivity;
import com.cyvimex.server.ApiServer;
import com.google.gson.JsonObject;
import com.yuyh.library.imgsel.ImgSelActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import com.yuyh.library.imgsel.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 发布 Biu: 从 Biu 页的加号选图片或选手机里的视频, 写上 #话题#, 发布后在最新的第一条和话题里
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp-mdpi")
public class BiuPublishActivityTest {
    /**
     * Read by the tests through its store to check the posts, topics and uploaded files the
     * publish requests produced.
     */
    private ApiServer server;

    @Before
    public void serve() throws Exception {
        server = Launcher.serve(0);
        // Registering PhoneMedia under MediaStore.AUTHORITY sends content resolver calls for
        // MediaStore URIs to it; it must happen before any test calls mediaStore().
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
    }

    @After
    public void stop() {
        Launcher.stop(server);
    }

    /** 手机里的一个文件 (相册目录) */
    private static File phoneFile(String name) {
        // The DCIM folder may not exist in the test environment, so it is created first; the
        // result of mkdirs is ignored, so an existing folder is fine.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        return new File(dir, name);
    }

    /** 手机的媒体库 (MediaStore): 记下放进来的图片和视频的路径 */
    public static class PhoneMedia extends ContentProvider {
        /**
         * Keyed by content URI, so images and videos inserted under their own URIs are kept in
         * separate lists.
         */
        private final Map<Uri, List<String>> files = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the DATA column is ever returned, whatever projection, selection, arguments or
            // order the caller asks for; an unknown URI gives an empty cursor, not null.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            for (String path : files.containsKey(uri) ? files.get(uri) : new ArrayList<String>()) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // add(0, ...) puts each new path first, so inserting a then b under one URI makes a
            // query return rows b, a. The URI passed in is returned as is, not a row URI.
            files.computeIfAbsent(uri, k -> new ArrayList<>()).add(0, values.getAsString(MediaStore.MediaColumns.DATA));
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported; delete and update below also change nothing and report
            // zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** 像手机那样把一个文件放进媒体库 */
    private static void mediaStore(Uri uri, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // Goes through the application's content resolver so the insert reaches the PhoneMedia
        // registered in setup.
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    private static Bitmap picture(int color) {
        // A 64 by 48 bitmap of one color, used as the content of the JPEG photo and as the frame
        // the media retriever hands back for a video.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** 点 Biu 页右下角的加号, 再点菜单里的一项; 返回它为结果启动的界面 */
    private static ShadowActivity.IntentForResult fab(MainActivity main, int id, Class<? extends Activity> type) {
        // The first click opens the plus menu; idling the looper lets the menu items show before
        // one is clicked, and the second idle lets the click's start-for-result be recorded before
        // forResult reads it.
        main.findViewById(R.id.menu_red).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return forResult(main, type);
    }

    /** 这个界面最近为结果启动的那个 type 的界面 */
    private static ShadowActivity.IntentForResult forResult(Activity activity, Class<? extends Activity> type) {
        ShadowActivity.IntentForResult started;
        // Each call consumes one recorded start, so starts of other activity types are skipped and
        // lost; the result is null when no start of the given type remains.
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started != null && !type.getName().equals(started.intent.getComponent().getClassName()));
        return started;
    }

    /** 在发布页写上内容, 点发布 */
    private static void publish(BiuPublishActivity publish, String text) {
        ((EditText) publish.findViewById(R.id.et_content)).setText(text);
        // findText may return an inner text view, so click walks up to the view that holds the
        // click listener.
        BiuinfoActivityTest.click(Launcher.findText(publish.commonTitleBar, "发布"));
    }

    /** 等发布页关上, 最新的第一条是这条 */
    private static View firstInFeed(MainActivity main, BiuPublishActivity publish, String text) throws Exception {
        // The longer 20000 limit covers the upload that runs before the publish screen finishes.
        Launcher.waitFor("the publish screen closes", 20000, publish::isFinishing);
        View feed = BiuMainFragmentTest.page(main, BiuNewestFragment.class);
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.recyclerview);
        // The row compared is child 1, so the wait also asks for more than one child to keep
        // getChildAt(1) from returning null.
        Launcher.waitFor("the feed shows the new post first", 10000,
                () -> list.getChildCount() > 1 && Launcher.findText(list.getChildAt(1), text) != null);
        return list.getChildAt(1);
    }

    @Test
    public void publishPicturesPickedInThePickerWithATopic() throws Exception {
        File photo = phoneFile("IMG_0001.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real JPEG at quality 90 is written so the picker has an image file at the path
            // inserted into the media store.
            picture(Color.RED).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        mediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        MainActivity main = BiuMainFragmentTest.openBiu("dalewang", "dale123", "河边的晚霞");

        ShadowActivity.IntentForResult pick = fab(main, R.id.fab_showphoto, ImgSelActivity.class);
        ImgSelActivity picker = BiuMainFragmentTest.open(pick.intent);
        GridView grid = findGrid(picker.getWindow().getDecorView());
        // Position and id 1 click the second grid cell, the one the test takes to be the photo
        // inserted above.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The confirm label carries the selection count, so finding it also checks that exactly
        // one picture out of nine is selected.
        BiuinfoActivityTest.click(Launcher.findText(picker.getWindow().getDecorView(), "确定(1/9)"));
        // Robolectric does not deliver activity results by itself, so the picker's result is
        // handed back to the main screen here.
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        BiuPublishActivity publish = BiuMainFragmentTest.open(Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000));
        GridView pictures = (GridView) publish.findViewById(R.id.gridview);
        // The wait expects an adapter count of 2 after one picture was picked.
        Launcher.waitFor("the picture is in the publish screen", 10000, () -> pictures.getAdapter().getCount() == 2);

        publish(publish, "#春天来了# 公园的花开了");
        View row = firstInFeed(main, publish, "#春天来了# 公园的花开了");
        // The newest stored post must belong to uid 1, have an empty videopath because it has no
        // video, and one sortlist entry for the one picture.
        JsonObject post = BiuMainFragmentTest.last(server.store.list("biu_posts"));
        assertEquals("1", post.get("uid").getAsString());
        assertEquals("", post.get("videopath").getAsString());
        assertEquals(1, post.getAsJsonArray("sortlist").size());
        // The stored topic title is the text between the two hash marks, without them.
        assertEquals("春天来了", BiuMainFragmentTest.last(server.store.list("biu_topics")).get("title").getAsString());

        TextView title = (TextView) row.findViewById(R.id.tv_biu_title);
        ((Spanned) title.getText()).getSpans(0, title.length(), ClickableSpan.class)[0].onClick(title);
        TopicActivityTest.next(TopicActivity.class, "公园的花开了");
    }

    @Test
    public void publishAVideoChosenFromThePhoneAndPlayIt() throws Exception {
        File video = phoneFile("VID_0001.mp4");
        // The video file holds only plain bytes; the shadow retriever is told which frame and
        // which duration to report for its path.
        Files.write(video.toPath(), "a phone video".getBytes());
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, picture(Color.BLUE));
        // 15000 ms is what the chooser is expected to show as 0:15 below.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        mediaStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = BiuMainFragmentTest.openBiu("dalewang", "dale123", "河边的晚霞");

        ShadowActivity.IntentForResult choose = fab(main, R.id.fab_showShoot, VideoChooseActivity.class);
        Activity chooser = BiuMainFragmentTest.open(choose.intent);
        assertEquals(VideoChooseActivity.class, chooser.getClass());
        RecyclerView videos = (RecyclerView) chooser.findViewById(R.id.recycle_video);
        // Exactly one child, since only one video was inserted into the media store.
        Launcher.waitFor("the phone's video is listed", 5000, () -> videos.getChildCount() == 1);
        assertTrue(Launcher.findText(videos, "0:15") != null);
        videos.getChildAt(0).performClick();
        ShadowActivity.IntentForResult preview = forResult(chooser, VideoPreviewActivity.class);
        Activity previewer = BiuMainFragmentTest.open(preview.intent);
        assertEquals(VideoPreviewActivity.class, previewer.getClass());
        BiuinfoActivityTest.click(Launcher.findText(((VideoPreviewActivity) previewer).commonTitleBar, "确定"));
        // Results go back in reverse order of the starts: the preview's result reaches the chooser
        // first, so the chooser has set its own result before that is handed to the main screen.
        shadowOf(chooser).receiveResult(preview.intent, shadowOf(previewer).getResultCode(), shadowOf(previewer).getResultIntent());
        shadowOf(main).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        BiuPublishActivity publish = BiuMainFragmentTest.open(Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000));
        assertEquals(View.VISIBLE, publish.findViewById(R.id.rl_video).getVisibility());

        publish(publish, "#周末去哪儿# 江边骑车");
        View row = firstInFeed(main, publish, "#周末去哪儿# 江边骑车");
        JsonObject post = BiuMainFragmentTest.last(server.store.list("biu_posts"));
        String videopath = post.get("videopath").getAsString();
        assertTrue(videopath.endsWith(".mp4"));
        assertEquals(1, post.getAsJsonArray("sortlist").size());
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_video_main).getVisibility());

        row.findViewById(R.id.rl_video_main).performClick();
        Intent play = Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000);
        assertEquals(JcPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(videopath, play.getStringExtra("path"));
        Activity player = BiuMainFragmentTest.open(play);
        JCVideoPlayer playing = findPlayer(player.getWindow().getDecorView());
        assertEquals(videopath, playing.url);
        // The part of videopath from /uploads/ on is the key the store keeps the file under; its
        // bytes must equal what was written to the phone file.
        assertEquals("a phone video", new String(server.store.file(videopath.substring(videopath.indexOf("/uploads/")))));
    }

    @Test
    public void pickATopicFoundByNameForThePost() throws Exception {
        MainActivity main = BiuMainFragmentTest.openBiu("dalewang", "dale123", "河边的晚霞");
        // Starts the publish screen directly, since this test picks no media and needs no plus
        // menu.
        BiuPublishActivity.startAction(main);
        BiuPublishActivity publish = BiuMainFragmentTest.open(Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000));

        publish.findViewById(R.id.ll_more_topic).performClick();
        ShadowActivity.IntentForResult more = forResult(publish, MoreTopicActivity.class);
        Activity topics = BiuMainFragmentTest.open(more.intent);
        RecyclerView list = (RecyclerView) topics.findViewById(R.id.recyclerview);
        Launcher.waitFor("the recommended topics are listed", 10000, () -> Launcher.findText(list, "#随手拍#") != null);
        ((EditText) topics.findViewById(R.id.et_topic)).setText("美食");
        // The wait asks for both conditions: the search hit is listed and the recommended topic
        // shown before the search is gone, so the list was replaced rather than added to.
        Launcher.waitFor("the search finds the topic by name", 10000,
                () -> Launcher.findText(list, "#大乐美食#") != null && Launcher.findText(list, "#随手拍#") == null);
        BiuMainFragmentTest.row(list, "#大乐美食#").performClick();
        // Hands the topic screen's result back; the picked topic must then appear in the post
        // text.
        shadowOf(publish).receiveResult(more.intent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        assertTrue(((EditText) publish.findViewById(R.id.et_content)).getText().toString().contains("#大乐美食#"));
    }

    @Test
    public void publishAVideoRecordedWithTheCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        MainActivity main = BiuMainFragmentTest.openBiu("dalewang", "dale123", "河边的晚霞");

        ShadowActivity.IntentForResult record = fab(main, R.id.fab_shoot, CameraActivity.class);
        CameraActivity camera = BiuMainFragmentTest.open(record.intent);
        View button = camera.findViewById(R.id.camera_record);
        // The press starts at time 0 and ends at 3000 below, so the record button is held for 3000
        // ms.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // 相机录下的画面: Robolectric 的 MediaRecorder 不写文件, 这里替相机写进录像文件
        File[] takes = new File(FileUtils.createRootPath(camera)).listFiles(File::isDirectory);
        // The last folder listed under the camera's root path is taken as the current take, and
        // the video is named after that folder with .mp4.
        File take = takes[takes.length - 1];
        File video = new File(take, take.getName() + ".mp4");
        Files.write(video.toPath(), "a recorded video".getBytes());
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, picture(Color.GREEN));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        // The camera screen must finish with result code 102 for the main screen to treat it as a
        // recorded video.
        assertEquals(102, shadowOf(camera).getResultCode());
        shadowOf(main).receiveResult(record.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        BiuPublishActivity publish = BiuMainFragmentTest.open(Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000));
        assertEquals(View.VISIBLE, publish.findViewById(R.id.rl_video).getVisibility());

        publish(publish, "#随手拍# 录一段江景");
        View row = firstInFeed(main, publish, "#随手拍# 录一段江景");
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_video_main).getVisibility());
        String videopath = BiuMainFragmentTest.last(server.store.list("biu_posts")).get("videopath").getAsString();
        assertEquals("a recorded video", new String(server.store.file(videopath.substring(videopath.indexOf("/uploads/")))));
    }

    @Test
    public void publishRefusesAPostWithoutTextOrPicturesOrVideo() throws Exception {
        MainActivity main = BiuMainFragmentTest.openBiu("dalewang", "dale123", "河边的晚霞");
        BiuPublishActivity.startAction(main);
        BiuPublishActivity publish = BiuMainFragmentTest.open(Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000));
        // The post count is read before both attempts, so the last assertion proves that neither
        // attempt stored a post.
        int posts = server.store.list("biu_posts").size();

        publish(publish, "");
        assertEquals("亲！发表内容不能为空哦!", ShadowToast.getTextOfLatestToast());
        publish(publish, "只有文字");
        assertEquals("提示,亲！至少选择一张图片或发布一段视频", ShadowToast.getTextOfLatestToast());
        // Lets any work queued by the second click run before the store is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(posts, server.store.list("biu_posts").size());
    }

    /**
     * Depth-first search of the view tree; it returns the first JCVideoPlayer met, or null if
     * there is none.
     */
    private static JCVideoPlayer findPlayer(View view) {
        if (view instanceof JCVideoPlayer) {
            return (JCVideoPlayer) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                JCVideoPlayer found = findPlayer(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The same depth-first search as findPlayer, for the first GridView in the picker's window.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
