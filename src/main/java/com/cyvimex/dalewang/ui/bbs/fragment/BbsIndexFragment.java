/*
 * Builds the forum home screen: a horizontal strip of top blocks above a tabbed pager of thread
 * lists, one tab per hot community in the boot settings. Boot and ad data come from the hosting
 * MainActivity at attach time, with cached copies read when it has none, and initView builds every
 * adapter from them, so attach must come before initView. The scrollable layout is pointed at
 * whichever thread fragment is current. This fragment is handed to each thread fragment as its
 * ScrollTabHolder, whose scroll-state callback hides or shows the post button. Two event-bus
 * messages can switch to the latest-posts tab or retitle the bar.
 */
package com.cyvimex.dalewang.ui.bbs.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.github.clans.fab.FloatingActionButton;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseFragment;
import com.cyvimex.dalewang.bean.AdvBean;
import com.cyvimex.dalewang.bean.BootBean;
import com.cyvimex.dalewang.ui.bbs.activity.BbsSearchActivity;
import com.cyvimex.dalewang.ui.bbs.activity.SelectModuleActivity;
import com.cyvimex.dalewang.ui.bbs.adapter.BbsTopAdapter;
import com.cyvimex.dalewang.ui.bbs.util.ScrollTabHolder;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.CacheConstants;
import com.cyvimex.dalewang.utils.CacheServerResponse;
import com.cyvimex.dalewang.widget.CommonTitleBar;
import com.cyvimex.dalewang.widget.ScrollableLayout;
import com.cyvimex.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class BbsIndexFragment extends BaseFragment implements View.OnClickListener, ScrollTabHolder {

    @Bind(R.id.commonTitleBar)
    CommonTitleBar commonTitleBar;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.layoutAllSection)
    LinearLayout layoutAllSection;
    /**
     * Top blocks for the horizontal strip, replaced by the boot data's list on attach, then given
     * one extra empty entry in initView.
     */
    private List<BootBean.BbsTopBean> blocklist = new ArrayList<BootBean.BbsTopBean>();

    @Bind(R.id.scrollable_layout)
    ScrollableLayout mScrollableLayout;
    @Bind(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.btn_post)//右下角的悬浮框
            FloatingActionButton btn_post;
    private BbsTopAdapter blockAdapter;
    private ArrayList<BbsThreadFragment> arrayFragments = new ArrayList<BbsThreadFragment>();
    private BootBean bootBean;
    private AdvBean advbean;
    private PagerAdapter pagerAdapter;

    @Bind(R.id.img_add)
    ImageView img_add;

    /**
     * Tab titles, parallel to arrayCommunity_param: index i of both lists describes the same tab.
     */
    private ArrayList<String> arrayCommunity_name = new ArrayList<String>();
    /**
     * Order value per tab, passed to the matching thread fragment; it needs at least as many
     * entries as arrayCommunity_name, because initView reads it by each title's index.
     */
    private ArrayList<String> arrayCommunity_param = new ArrayList<String>();
    private List<AdvBean.Adbean> averBeanList = new ArrayList<AdvBean.Adbean>();
    /**
     * Stays -1 when no tab title is "最新发帖", in which case the FINISHMODULE event does nothing.
     */
    private int lastPost = -1;//最新发帖所在位置

    @Override
    protected int getLayoutResource() {
        return R.layout.bbs_index_fragment;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        // Prefers the live data held by MainActivity and falls back to the cached objects only
        // when the activity's copy is null.
        bootBean = ((MainActivity) context).getBootstartInfo();
        advbean = ((MainActivity) context).getAdvInfo();
        if (null == bootBean) {
            bootBean = (BootBean) CacheServerResponse.readObject(context, CacheConstants.BOOTBEAN);
        }
        if (null == advbean) {
            advbean = (AdvBean) CacheServerResponse.readObject(context, CacheConstants.ADVBEAN);
        }
        blocklist = bootBean.getBlocklist();
        // Clearing first means a repeated attach replaces the tab lists instead of appending a
        // second copy of every title and param.
        arrayCommunity_name.clear();
        arrayCommunity_param.clear();
        arrayCommunity_name.addAll(bootBean.getSetting_Bean().getHot_community_name());
        arrayCommunity_param.addAll(bootBean.getSetting_Bean().getHot_community_param());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and up this overload skips the loading and leaves it to onAttach(Context);
        // below that, the same steps run here.
        if (Build.VERSION.SDK_INT < 23) {
            bootBean = ((MainActivity) activity).getBootstartInfo();
            advbean = ((MainActivity) activity).getAdvInfo();
            if (null == bootBean) {
                bootBean = (BootBean) CacheServerResponse.readObject(activity, CacheConstants.BOOTBEAN);
            }
            if (null == advbean) {
                advbean = (AdvBean) CacheServerResponse.readObject(activity, CacheConstants.ADVBEAN);
            }
            blocklist = bootBean.getBlocklist();
            arrayCommunity_name.clear();
            arrayCommunity_param.clear();
            arrayCommunity_name.addAll(bootBean.getSetting_Bean().getHot_community_name());
            arrayCommunity_param.addAll(bootBean.getSetting_Bean().getHot_community_param());
        }
    }

    @Override
    protected void initView() {

        setTitle("社区");
        commonTitleBar.setUser();
        commonTitleBar.setRightImage(R.mipmap.icon_search, this);
        //按钮背景颜色适配
        btn_post.setColorNormal(BaseUtil.getEndColor_int());
        btn_post.setColorPressed(BaseUtil.getStartColor_int());
        img_add.setBackgroundColor(BaseUtil.getEndColor_int());
        // Keeps only the ads of type "19"; this one list is shared by every thread fragment.
        averBeanList = BaseUtil.getAdvFromType(advbean, "19");
        // An empty block is appended so the strip always ends with one blank item after the real
        // blocks.
        BootBean.BbsTopBean nullBean=new BootBean().new BbsTopBean();//最后的空位置
        blocklist.add(nullBean);
        blockAdapter = new BbsTopAdapter(getActivity(), blocklist);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerview.setHasFixedSize(true);
        recyclerview.setAdapter(blockAdapter);
        tabLayout.setTextUnselectColor(getResources().getColor(R.color.gray_4C));
        tabLayout.setTextSelectColor(BaseUtil.getEndColor_int());
        tabLayout.setIndicatorColor(BaseUtil.getEndColor_int());
        // One thread fragment is created per title, with the param at the same index as its order.
        // If several titles equal "最新发帖", the last match wins.
        for (int i = 0; i < arrayCommunity_name.size(); i++) {

            BbsThreadFragment bbsThreadFragment = new BbsThreadFragment();
            bbsThreadFragment.setmScrollTabHolder(this);
            bbsThreadFragment.setOrder(arrayCommunity_param.get(i));
            bbsThreadFragment.setAverBeanList(averBeanList);
            arrayFragments.add(bbsThreadFragment);
            if (TextUtils.equals(arrayCommunity_name.get(i), "最新发帖")) {
                lastPost = i;
            }
        }
        // With no hot communities, no pager adapter is set and the all-sections and post buttons
        // get no click listener.
        if (arrayFragments != null && arrayFragments.size() > 0) {
            pagerAdapter = new PagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // Keeps up to three pages on each side of the current one alive, so their fragments
            // are not torn down while swiping between nearby tabs.
            viewPager.setOffscreenPageLimit(3);
            // Set by hand for the first page, because ViewPager does not call onPageSelected for
            // the page it shows initially.
            mScrollableLayout.getHelper().setCurrentScrollableContainer(arrayFragments.get(0));
            tabLayout.setViewPager(viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The page position indexes arrayFragments directly, since
                    // PagerAdapter.getItem returns arrayFragments.get(position).
                    mScrollableLayout.getHelper().setCurrentScrollableContainer(arrayFragments.get(position));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            layoutAllSection.setOnClickListener(this);
            btn_post.setOnClickListener(this);
        }

        // When a FINISHMODULE event arrives, the pager jumps to the latest-posts tab, if one was
        // found.
        mRxManager.on("FINISHMODULE", new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (lastPost >= 0) {
                    viewPager.setCurrentItem(lastPost);
                }
            }
        });
        // The title changes only when the event carries a BootBean whose settings hold a non-empty
        // forum top text. Otherwise "社区" from initView stays.
        mRxManager.on("PAYSUCCESS", new Action1<BootBean>() {
            @Override
            public void call(BootBean o) {
                if (o != null && o.getSetting_Bean() != null && !TextUtils.isEmpty(o.getSetting_Bean().getForum_top_text())) {
                    setTitle(o.getSetting_Bean().getForum_top_text());
                }
            }
        });
    }

    void setTitle(String title) {
        commonTitleBar.setTitle(title);
    }


    @Override
    public void onClick(View v) {
        // Search, all-sections and post clicks all route through this one listener, which this
        // fragment registers in initView.
        switch (v.getId()) {
            case R.id.lay_image_right://搜索
                startActivity(new Intent(getActivity(), BbsSearchActivity.class));
                break;
            case R.id.layoutAllSection://全部版块
                // Opens module selection with null, whereas the post button opens the same
                // activity with the "post" extra set to true.
                SelectModuleActivity.startMine(getActivity(), null);
                break;
            case R.id.btn_post://发帖
                // Nothing opens unless checkLogin returns true, so a user who is not logged in
                // never reaches the post flow.
                if (BaseUtil.checkLogin(getActivity())) {
                    Intent mIntent = new Intent(getActivity(), SelectModuleActivity.class);
                    mIntent.putExtra("post", true);
                    startActivity(mIntent);
                    getActivity().overridePendingTransition(R.anim.bottom_in,
                            R.anim.bottom_top);
                }
                break;
        }

    }

    /**
     * Any state other than idle, such as dragging or settling, hides the post button, and it pops
     * back in once scrolling stops.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Visibility is set before the animation starts so the scale-up is seen from size
            // zero. The end listener sets it again.
            btn_post.setVisibility(View.VISIBLE);
            animShow();
        } else {
            btn_post.setVisibility(View.GONE);
            animDismiss();
        }

    }


    /**
     * Page count comes from the title list and pages from arrayFragments. The two stay the same
     * length because initView builds one fragment per title.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return arrayCommunity_name.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return arrayCommunity_name.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return arrayFragments.get(position);
        }

    }

    /**
     * 显示动画
     */
    private void animShow() {
        // Scale on both axes and alpha all rise from 0 to 1 together over 300 ms, so the button
        // grows and fades in from its centre.
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(btn_post, "scaleX", 0f, 1f);
        ObjectAnimator rotate = ObjectAnimator.ofFloat(btn_post, "scaleY", 0f, 1f);
        ObjectAnimator fadeInOut = ObjectAnimator.ofFloat(btn_post, "alpha", 0f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(rotate).with(fadeInOut).with(moveIn);
        animSet.setDuration(300);
        animSet.start();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                btn_post.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 隐藏动画
     */
    private void animDismiss() {
        // Mirror of animShow: scale and alpha fall from 1 to 0 over 300 ms, and the end listener
        // then sets the button to GONE.
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(btn_post, "scaleX", 1f, 0f);
        ObjectAnimator rotate = ObjectAnimator.ofFloat(btn_post, "scaleY", 1f, 0f);
        ObjectAnimator fadeInOut = ObjectAnimator.ofFloat(btn_post, "alpha", 1f, 0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(rotate).with(fadeInOut).with(moveIn);
        animSet.setDuration(300);
        animSet.start();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                btn_post.setVisibility(View.GONE);
            }
        });
    }

}
