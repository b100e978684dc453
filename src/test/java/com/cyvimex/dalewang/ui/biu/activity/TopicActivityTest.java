/*
 * Drives the topic screens end to end under Robolectric, against a local API server that is
 * started fresh for each test. A test signs in through BiuMainFragmentTest.openBiu and reaches a
 * topic in one of two ways: from the topics tab, or from a clickable span in a feed post title. It
 * follows each launched intent with next, which checks the started class, opens the screen and
 * waits for given text. The assertions combine text on the screen with records read back from
 * server.store, so likes and comments are proven to reach the backend and not only the views.
 */
package com.cyvimex.dalewang.ui.biu.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.biu.fragment.BiuNewestFragment;
import com.cyvimex.dalewang.ui.biu.fragment.BiuTopicFragment;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.ui.main.fragment.BiuMainFragmentTest;
import com.cyvimex.server.ApiServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * 话题: 话题页 (推荐的, 我参与的), 一个话题的帖子和参与的人, 帖子里的 #话题# 链接, 在话题里点赞和回复
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp-mdpi")
public class TopicActivityTest {
    /**
     * Test server whose store is read back after the UI actions to confirm what was written.
     */
    private ApiServer server;

    @Before
    public void serve() throws Exception {
        // A new server is started before every test and paired with stop below, so no two tests
        // share one server instance.
        server = Launcher.serve(0);
    }

    @After
    public void stop() {
        Launcher.stop(server);
    }

    /** 等下一个界面启动, 打开它, 等它显示这段文字 */
    static Activity next(Class<? extends Activity> type, String shown) throws Exception {
        Intent intent = Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000);
        // Fails at once if the app launched a different screen than expected, before any time is
        // spent opening it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity activity = BiuMainFragmentTest.open(intent);
        // The lambda searches the whole decor view, so matching text anywhere in the window
        // satisfies the wait. The label names the screen and the text for the timeout message.
        Launcher.waitFor(type.getSimpleName() + " shows " + shown, 10000,
                () -> Launcher.findText(activity.getWindow().getDecorView(), shown) != null);
        return activity;
    }

    @Test
    public void topicsPageOpensATopicWithItsPostsAndTheUsersInIt() throws Exception {
        MainActivity main = BiuMainFragmentTest.openBiu("dalewang", "dale123", "河边的晚霞");
        // Switches the tab layout to the topics page by clicking the tab whose label is the topics
        // text.
        BiuinfoActivityTest.click(Launcher.findText(main.findViewById(R.id.tl_common), "话题"));
        View topics = BiuMainFragmentTest.page(main, BiuTopicFragment.class);
        // A recommended topic must appear first, so the next click lands on a loaded list.
        Launcher.waitFor("the topics page shows the recommended topics", 10000,
                () -> Launcher.findText(topics, "#周末去哪儿#") != null);

        BiuinfoActivityTest.click(Launcher.findText(topics, "#随手拍#"));
        // The topic screen must show the seeded post that belongs to this topic.
        Activity topic = next(TopicActivity.class, "河边的晚霞");
        View root = topic.getWindow().getDecorView();
        // A post from another topic must be absent, which shows the list is filtered to the chosen
        // topic.
        assertNull(Launcher.findText(root, "老街的牛肉面"));
        // The count and its label share one TextView, so the full text is the count 1 followed by
        // the label.
        assertEquals("1参与人数", Launcher.findText(root, "参与人数").getText().toString());

        // The participants entry opens the people list, which must include the signed-in user.
        BiuinfoActivityTest.click(Launcher.findText(root, "1人参与"));
        next(LikePersonsActivity.class, "dalewang");
    }

    @Test
    public void aTopicLinkInAPostOpensThatTopicWhereItsPostsAreLikedAndCommentedOn() throws Exception {
        MainActivity main = BiuMainFragmentTest.openBiu("dalewang", "dale123", "老街的牛肉面");
        View feed = BiuMainFragmentTest.page(main, BiuNewestFragment.class);
        // Calling onClick on the first ClickableSpan of the title is how the #topic# link in the
        // post text is tapped here. Index 0 requires the title to carry at least one span.
        TextView title = (TextView) BiuMainFragmentTest.row(feed, "大家好，我是小乐").findViewById(R.id.tv_biu_title);
        ((Spanned) title.getText()).getSpans(0, title.length(), ClickableSpan.class)[0].onClick(title);
        Activity topic = next(TopicActivity.class, "大家好，我是小乐");
        View root = topic.getWindow().getDecorView();
        // The topic name is looked for only inside the title bar, so a match in a post body does
        // not count.
        assertNotNull(Launcher.findText(((TopicActivity) topic).commonTitleBar, "#新人报道#"));
        assertNull(Launcher.findText(root, "老街的牛肉面"));

        // The row is found again for each action and inside the wait lambda, so every check sees
        // the view currently bound to that post.
        BiuMainFragmentTest.row(root, "大家好，我是小乐").findViewById(R.id.like_lay).performClick();
        Launcher.waitFor("the like shows +1", 10000, () -> Launcher.findText(BiuMainFragmentTest.row(root, "大家好，我是小乐"), "+1") != null);
        // The server-side like count for post id 1 must become 1, proving the tap reached the API.
        assertEquals("1", server.store.find("biu_posts", "id", "1").get("likecount").getAsString());

        BiuMainFragmentTest.row(root, "大家好，我是小乐").findViewById(R.id.comment_lay).performClick();
        // Runs pending main-thread work so the comment bar is up before its input is filled.
        ShadowLooper.idleMainLooper();
        // ek_bar is cast to the emoticon keyboard view to reach its text field and send button.
        sj.keyboard.XhsEmoticonsKeyBoard bar = (sj.keyboard.XhsEmoticonsKeyBoard) topic.findViewById(R.id.ek_bar);
        bar.getEtChat().setText("欢迎新朋友");
        bar.getBtnSend().performClick();
        Launcher.waitFor("the comment shows under the post", 10000,
                () -> Launcher.findText(BiuMainFragmentTest.row(root, "大家好，我是小乐"), "dalewang：欢迎新朋友") != null);
        // The newest stored comment must reference post 1 and carry exactly the typed text.
        JsonObject comment = BiuMainFragmentTest.last(server.store.list("biu_comments"));
        assertEquals("1", comment.get("postid").getAsString());
        assertEquals("欢迎新朋友", comment.get("message").getAsString());
    }
}
