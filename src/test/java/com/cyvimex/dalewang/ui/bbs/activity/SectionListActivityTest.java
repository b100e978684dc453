/*
 * Checks the section screen: sticky threads and tabs, sub-sections opened from the title, and the
 * filter panel of a classified section. Each test opens SectionListActivity by clicking a row,
 * then waitForTitles compares the current tab's threads with an expected list. titles reads both
 * the adapter data and the laid-out rows. It returns the full data only when the visible rows
 * match the start of that data, so threads below the screen still count although they are never
 * laid out.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyvimex.dalewang.Launcher;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.bbs.Forums;
import com.cyvimex.dalewang.ui.bbs.adapter.SectionListAdapter;
import com.cyvimex.dalewang.ui.bbs.bean.SectionListBean;
import com.cyvimex.dalewang.ui.bbs.fragment.BbsIndexFragment;
import com.cyvimex.dalewang.ui.bbs.fragment.SectionListFragment;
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

@RunWith(RobolectricTestRunner.class)
public class SectionListActivityTest {
    private ApiServer server;

    @Before
    public void serve() throws Exception {
        server = Launcher.serve(0);
    }

    @After
    public void stop() {
        Launcher.stop(server);
    }

    /** B3: 从热门版块条进 "大乐杂谈": 置顶帖, 全部 (新的在前), 精华 tab, 类型 tab "求助" 只列它那类的帖 */
    @Test
    public void sectionShowsStickyThreadsDigestAndTypeTabs() throws Exception {
        MainActivity main = Launcher.startApp();
        BbsIndexFragment forum = Forums.openForum(main);
        // This is a row in the forum's hot-sections strip.
        Forums.clickRow((RecyclerView) forum.getView().findViewById(R.id.recyclerview), "大乐杂谈");
        SectionListActivity section = (SectionListActivity) Launcher.open(
                Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000)).get();

        waitForTitles(section, Arrays.asList("社区篮球赛报名", "本周末天气转晴", "小区停车难怎么办", "一图看懂新公交线路",
                "家长会: 孩子的暑假怎么过"));
        // The section description is searched across the whole window, while the sticky thread is
        // searched only inside the pager.
        assertNotNull(Launcher.findText(section.getWindow().getDecorView(), "大乐网友的客厅"));
        assertNotNull(Launcher.findText(section.findViewById(R.id.pagerSection), "大乐网社区新版上线"));

        // Each tab swaps the pager's current page, so the titles are waited for again after every
        // switch.
        tab(section, "精华");
        waitForTitles(section, Arrays.asList("社区篮球赛报名"));
        tab(section, "求助");
        waitForTitles(section, Arrays.asList("小区停车难怎么办", "家长会: 孩子的暑假怎么过"));
    }

    /** B3: 点 "吃喝玩乐" 的标题列出子版块, 点子版块 "美食探店" 打开它的帖子列表 */
    @Test
    public void subSectionsOpenFromTheTitle() throws Exception {
        MainActivity main = Launcher.startApp();
        BbsIndexFragment forum = Forums.openForum(main);
        Forums.clickRow((RecyclerView) forum.getView().findViewById(R.id.recyclerview), "吃喝玩乐");
        SectionListActivity section = (SectionListActivity) Launcher.open(
                Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000)).get();
        waitForTitles(section, Arrays.asList("夜市开张啦", "新开的书店值得一去", "摄影大赛获奖作品", "周末去哪儿: 城东湿地公园"));

        // Tapping the title reveals the sub-section list in recycleSub.
        section.findViewById(R.id.tv_title).performClick();
        final SectionListActivity shown = section;
        Launcher.waitFor("the sub-sections", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Launcher.findText(shown.findViewById(R.id.recycleSub), "美食探店") != null;
            }
        });
        Forums.clickRow((RecyclerView) section.findViewById(R.id.recycleSub), "美食探店");
        SectionListActivity sub = (SectionListActivity) Launcher.open(
                Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000)).get();
        waitForTitles(sub, Arrays.asList("老街美食地图第二期"));
        // A sub-section opens the same activity, with its fid passed as a string extra.
        assertEquals("4", sub.getIntent().getStringExtra("fid"));
    }

    /** B3: 分类信息版块 "二手交易" 的筛选面板: 选 "家具" 确定, 列表只剩家具帖 */
    @Test
    public void filterPanelNarrowsAClassifiedSection() throws Exception {
        MainActivity main = Launcher.startApp();
        BbsIndexFragment forum = Forums.openForum(main);
        // Reaches the classified section through the all-sections chooser rather than the strip.
        forum.getView().findViewById(R.id.layoutAllSection).performClick();
        SelectModuleActivity modules = (SelectModuleActivity) Launcher.open(
                Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000)).get();
        final ViewGroup list = (ViewGroup) modules.findViewById(R.id.liv_module_child);
        Launcher.waitFor("sections", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Launcher.findText(list, "二手交易") != null;
            }
        });
        ((android.view.View) Launcher.findText(list, "二手交易").getParent()).performClick();
        SectionListActivity section = (SectionListActivity) Launcher.open(
                Launcher.nextActivity(RuntimeEnvironment.getApplication(), 5000)).get();
        waitForTitles(section, Arrays.asList("实木书桌转让", "本地二手车市场行情"));

        // The right-hand image opens the filter panel, and its sort list is waited for until it is
        // shown.
        section.findViewById(R.id.lay_image_right).performClick();
        final SectionListActivity shown = section;
        Launcher.waitFor("the filter panel", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Launcher.findShown(shown.getWindow().getDecorView(), R.id.recyleSort) != null;
            }
        });
        Forums.clickRow((RecyclerView) section.findViewById(R.id.recyleSort), "家具");
        // The list only narrows after OK is pressed.
        section.findViewById(R.id.btnOk).performClick();
        waitForTitles(section, Arrays.asList("实木书桌转让"));
    }

    /** 用户点版块的一个 tab */
    private static void tab(SectionListActivity section, String name) {
        ((android.view.View) Launcher.findText(section.findViewById(R.id.tabSection), name)).performClick();
    }

    /** 当前 tab 的帖子列表有这些帖 (依次), 屏幕上显示它们的开头 */
    private static void waitForTitles(SectionListActivity section, final List<String> expected) throws Exception {
        final ViewPager pager = (ViewPager) section.findViewById(R.id.pagerSection);
        // If waitFor times out it throws AssertionError. That error is caught and replaced by
        // assertEquals on a fresh read, so the failure shows the expected list against the actual
        // one.
        try {
            Launcher.waitFor("titles " + expected, 10000, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return expected.equals(titles(pager));
                }
            });
        } catch (AssertionError e) {
            assertEquals(expected, titles(pager));
        }
    }

    private static List<String> titles(ViewPager pager) {
        // Returns null while the pager has no adapter or the page has no view yet.
        // expected.equals(null) is false, so polling just continues.
        if (pager.getAdapter() == null) {
            return null;
        }
        // Takes the fragment for the currently selected tab from the pager's adapter.
        SectionListFragment page = (SectionListFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        if (page.getView() == null) {
            return null;
        }
        // 显示着的行是列表内容的开头 (屏幕下面的行不排版)
        RecyclerView list = (RecyclerView) page.getScrollableView();
        List<String> subjects = new ArrayList<String>();
        // The adapter data holds every loaded thread, including those whose rows are not laid out.
        for (SectionListBean.SectionBean bean : ((SectionListAdapter) list.getAdapter()).getData()) {
            subjects.add(bean.getSubject());
        }
        List<String> shown = Forums.titles(list);
        // Example: with data [A, B, C] and rows A and B laid out, shown [A, B] equals the first
        // two subjects, so [A, B, C] is returned. If shown is empty or differs, e.g. [A, X], shown
        // itself is returned and the comparison fails until the screen catches up.
        return !shown.isEmpty() && shown.equals(subjects.subList(0, shown.size())) ? subjects : shown;
    }
}
