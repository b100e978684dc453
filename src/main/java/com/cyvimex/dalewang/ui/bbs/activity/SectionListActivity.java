/*
 * Shows one forum section, identified by the "fid" intent extra. It requests the section's data
 * through the presenter and, when the data arrives, builds four things from it: a tabbed pager of
 * thread lists, a drop-down panel of sub-sections, a sliding sort panel with its own pager, and a
 * follow toggle. Control runs from initView to loadData, then through the presenter to
 * returnSectionListView, then to initData, which fills the shared lists that both pager adapters
 * read by index. The click listeners for the title, sort, follow and post controls are attached at
 * the end of initData. Until a load succeeds, those controls do nothing.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.clans.fab.FloatingActionButton;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.AdvBean;
import com.cyvimex.dalewang.ui.bbs.adapter.SectionSubAdapter;
import com.cyvimex.dalewang.ui.bbs.bean.FollowResBean;
import com.cyvimex.dalewang.ui.bbs.bean.SectionListBean;
import com.cyvimex.dalewang.ui.bbs.contract.SectionListContract;
import com.cyvimex.dalewang.ui.bbs.fragment.SectionListFragment;
import com.cyvimex.dalewang.ui.bbs.fragment.SectionSortFragment;
import com.cyvimex.dalewang.ui.bbs.model.SectionListModel;
import com.cyvimex.dalewang.ui.bbs.presenter.SectionListPresenter;
import com.cyvimex.dalewang.ui.bbs.util.ScrollTabHolder;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.CacheConstants;
import com.cyvimex.dalewang.utils.CacheServerResponse;
import com.cyvimex.dalewang.widget.DataNullView;
import com.cyvimex.dalewang.widget.ScrollableHelper;
import com.cyvimex.dalewang.widget.ScrollableLayout;
import com.cyvimex.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import rx.functions.Action1;

public class SectionListActivity extends BaseActivity<SectionListPresenter, SectionListModel>implements View.OnClickListener,
                                  SectionListContract.View,SectionSortFragment.CallBack_CloseSortDialog,ScrollTabHolder {
    @Bind(R.id.pagerSection)
    ViewPager pagerSection;
    @Bind(R.id.tabSection)
    SlidingTabLayout tabSection;
    @Bind(R.id.scrollableSection)
    ScrollableLayout scrollableSection;
    @Bind(R.id.section_sort_dialog)
    LinearLayout section_sort_dialog;
    @Bind(R.id.btnFocus)
    TextView btnFocus;
    @Bind(R.id.layoutSort)
    LinearLayout layoutSort;
    @Bind(R.id.textDes1)
    TextView textDes1;
    @Bind(R.id.textDes2)
    TextView textDes2;
    @Bind(R.id.btnPost)
    FloatingActionButton btnPost;
    @Bind(R.id.layoutSortBlank)
    LinearLayout layoutSortBlank;
    /**
     * One tab per entry. Index i here matches index i in sectionFragments, and both adapters rely
     * on that pairing.
     */
    private ArrayList<SectionListBean.TypesBean> arrayThreadTypes = new ArrayList<>();
    private ArrayList<SectionListFragment> sectionFragments = new ArrayList<>();
    private PagerAdapter pagerAdapter;
    /**
     * Section id sent with every list and follow request, and compared against the ids carried by
     * post-refresh events.
     */
    private String fid;
    /**
     * "0" means the user does not follow this section. Any other value, including null, is treated
     * as followed when choosing the label and the next request.
     */
    private String focusValue;
    @Bind(R.id.layoutSticky)
    LinearLayout layoutSticky;

    private TranslateAnimation transAnim_show;// 显示的动画效果
    private TranslateAnimation transAnim_dismiss;// 消失的动画效果
    private AlphaAnimation alphaAnim_show;// 显示的透明度效果
    private AlphaAnimation alphaAnim_dismiss;// 消失的透明度效果
    private RotateAnimation rotateAnim;// 旋转箭头的动画效果
    private ArrayList<SectionListBean.SortBean> arraySort = new ArrayList<>();
    private ArrayList<SectionSortFragment> sortFragments = new ArrayList<>();
    private SortAdapter sortAdapter;
    @Bind(R.id.pagerSort)
    ViewPager pagerSort;
    @Bind(R.id.tabSort)
    SlidingTabLayout tabSort;
    private ArrayList<SectionListBean.SubBean> arraySub = new ArrayList<>();

    @Bind(R.id.section_sub_dialog)
    LinearLayout section_sub_dialog;
    @Bind(R.id.layoutSub)
    LinearLayout layoutSub;
    @Bind(R.id.recycleSub)
    RecyclerView recycleSub;
    @Bind(R.id.layoutSubBlank)
    LinearLayout layoutSubBlank;
    /**
     * Duration in milliseconds shared by the panel slide, fade and arrow-rotation animations built
     * in initAnimation.
     */
    private int TIMES=200;
    private SectionSubAdapter sectionSubAdapter;

    @Bind(R.id.dataNullView)
    DataNullView dataNullView;

    private AdvBean advbean;
    /**
     * Only ads of type "20" are kept, and only the first thread-list fragment receives them.
     */
    private List<AdvBean.Adbean> averBeanList = new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.section_list_acty;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        hideShadow();
        fid = getIntent().getStringExtra("fid");
        layoutSticky.setBackgroundDrawable(BaseUtil.getTitleColor());
        btnPost.setColorNormal(BaseUtil.getEndColor_int());
        btnPost.setColorPressed(BaseUtil.getStartColor_int());
        // Ad data comes from the local response cache, not from this screen's request, so it is
        // available before the section list loads.
        advbean = (AdvBean) CacheServerResponse.readObject(getApplicationContext(), CacheConstants.ADVBEAN);
        averBeanList = BaseUtil.getAdvFromType(advbean, "20");
        // Built before any panel can be toggled, because onClick and closeSortDialog start these
        // animation objects directly.
        initAnimation();//初始化动画
        loadData();


        //发表新帖刷新
        mRxManager.on("POST_REFESH_SECTIN", new Action1<String>() {

            @Override
            public void call(String sectionFid) {
                // Events for other sections are ignored. A matching event jumps back to tab 0, the
                // tab that was seeded with the first page of threads.
                if (TextUtils.equals(fid, sectionFid)) {
                    pagerSection.setCurrentItem(0);
                }
            }
        });

    }

    /**
     * A null bean shows the retry view with this activity as its listener. Tapping it reaches the
     * dataNullView case in onClick, which calls loadData again.
     */
    @Override
    public void returnSectionListView(SectionListBean bean) {
        if (bean == null) {
            dataNullView.setVisibility(View.VISIBLE);
            dataNullView.setData("数据刷新异常","点我重新加载");
            dataNullView.setOnClickListener(this);
        } else {
            dataNullView.setVisibility(View.GONE);
            initData(bean);
        }
    }

    @Override
    public void showLoading(String title) {
        startProgressDialog();
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    /**
     * Only dismisses the progress dialog; the message itself is not displayed.
     */
    @Override
    public void showErrorTip(String msg) {
        stopProgressDialog();
    }

    @Override
    public void onClick(View view) {
        // The title and the blank area below the sub-section list both toggle the same panel. The
        // sort icon and the sort panel's blank area likewise share one toggle.
        switch (view.getId()) {
            case R.id.tv_title://二级板块
            case R.id.layoutSubBlank:
                // With no sub-sections, tapping the title does nothing, which matches the arrow
                // icon being hidden in initData.
                if(arraySub.size()>0) {
                    // The current state is read from the panel's visibility. The animation starts
                    // first and the visibility changes after it. The arrow rotates from -180 to 0
                    // in both directions, so the background swap decides whether it ends up
                    // pointing up or down.
                    if (section_sub_dialog.getVisibility() == View.GONE) {
                        layoutSub.startAnimation(transAnim_show);
                        section_sub_dialog.startAnimation(alphaAnim_show);
                        section_sub_dialog.setVisibility(View.VISIBLE);
                        commonTitleBar.icon_sub.startAnimation(rotateAnim);// 箭头图标应用动画效果
                        commonTitleBar.icon_sub.setBackgroundResource(R.mipmap.icon_arrow_up);// 箭头向上
                    } else if (section_sub_dialog.getVisibility() == View.VISIBLE) {
                        layoutSub.startAnimation(transAnim_dismiss);
                        section_sub_dialog.startAnimation(alphaAnim_dismiss);
                        section_sub_dialog.setVisibility(View.GONE);
                        commonTitleBar.icon_sub.startAnimation(rotateAnim);// 箭头图标应用动画效果
                        commonTitleBar.icon_sub.setBackgroundResource(R.mipmap.icon_arrow_down);// 箭头向下
                    }
                }
                break;

            case R.id.lay_image_right://排序
            case R.id.layoutSortBlank:
                // Unlike the sub-section panel, this toggle does not check whether any sort
                // options exist. The sort icon that opens it is only added when arraySort is
                // non-empty.
                if(section_sort_dialog.getVisibility()==View.GONE){
                    layoutSort.startAnimation(transAnim_show);
                    section_sort_dialog.startAnimation(alphaAnim_show);
                    section_sort_dialog.setVisibility(View.VISIBLE);



                }else if(section_sort_dialog.getVisibility()==View.VISIBLE){
                    layoutSort.startAnimation(transAnim_dismiss);
                    section_sort_dialog.startAnimation(alphaAnim_dismiss);
                    section_sort_dialog.setVisibility(View.GONE);


                }
                break;
            case R.id.btnFocus:
                // Both the follow toggle and posting require login first. When focusValue is "0",
                // this sends "1" (follow); for any other value it sends "0" (unfollow).
                if(BaseUtil.checkLogin(this)) {
                    if (TextUtils.equals(focusValue, "0")) {
                        queryFocus("1");
                    } else {
                        queryFocus("0");
                    }
                }
                break;

            case R.id.dataNullView://重新加载
                loadData();
                break;

            case R.id.btnPost:
                if(BaseUtil.checkLogin(this)) {
                    // The new post is tied to this section's fid. isFromSection marks where the
                    // post screen was opened from.
                    Intent mIntent = new Intent(this, PostActivity.class);
                    mIntent.putExtra("fid", fid);
                    mIntent.putExtra("module", false);
                    mIntent.putExtra("isFromSection", true);
                    startActivity(mIntent);
                }
                break;

        }

    }

    /**
     * Builds every data-driven part of the screen from one response. The lists are filled with
     * addAll, so they start from whatever they already hold.
     */
    private void initData(SectionListBean bean) {
        /**标题和简介**/
        commonTitleBar.setTitle(bean.getForum().getName());
        String des = bean.getForum().getDes();
        // The description is split at 23 characters. For example, a 30-character text puts
        // characters 0–22 in the first line and the remaining 7 in the second. Texts shorter than
        // 23 characters hide the second line.
        if (des.length() >= 23) {
            textDes1.setText(des.substring(0, 23));
            textDes2.setText(des.substring(23, des.length()));
        } else {
            textDes1.setText(des);
            textDes2.setVisibility(View.GONE);
        }

        focusValue = bean.getForum().getFocus();
        if (TextUtils.equals(focusValue, "0")) {
            btnFocus.setText("关注");
        } else {
            btnFocus.setText("已关注");
        }

        /**Fragment 主题 置顶 list**/
        arrayThreadTypes.addAll(bean.getThreadtypes());
        // Every fragment gets the fid, its tab index, the pinned threads and this activity as its
        // scroll holder. Tab 0 is also seeded with the first page, the total count and the ads.
        // Tab 1 gets no type id. Tabs from index 2 on are filtered by their thread type's id.
        // parseInt throws if total is not a decimal integer.
        for (int i = 0; i < arrayThreadTypes.size(); i++) {
            SectionListFragment sectionListFragment = new SectionListFragment();
            sectionListFragment.setFid(fid);
            sectionListFragment.setNum(i);
            sectionListFragment.setArrayDing(bean.getTop());
            sectionListFragment.setmScrollTabHolder(this);
            if (i == 0) {
                sectionListFragment.setArraySection(bean.getList());
                sectionListFragment.setTotal(Integer.parseInt(bean.getTotal()));
                sectionListFragment.setAverBeanList(averBeanList);
                sectionFragments.add(sectionListFragment);
            } else if (i == 1) {
                sectionFragments.add(sectionListFragment);
            } else {
                sectionListFragment.setTypeid(arrayThreadTypes.get(i).getId());
                sectionFragments.add(sectionListFragment);
            }
        }

        tabSection.setTextUnselectColor(Color.parseColor("#999999"));
        tabSection.setTextSelectColor(BaseUtil.getEndColor_int());
        tabSection.setIndicatorColor(BaseUtil.getEndColor_int());
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerSection.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        pagerSection.setOffscreenPageLimit(3);
        // The sticky-header layout must know which list is scrolling. It starts on tab 0 and is
        // switched in onPageSelected every time the page changes.
        scrollableSection.getHelper().setCurrentScrollableContainer(sectionFragments.get(0));
        tabSection.setViewPager(pagerSection);
        pagerSection.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                scrollableSection.getHelper().setCurrentScrollableContainer(sectionFragments.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        /**子板块**/
        arraySub.addAll(bean.getSublist());
        // The arrow icon next to the title is shown only when sub-sections exist, which keeps it
        // consistent with the size check in onClick.
        if(arraySub.size()>0){
            commonTitleBar.icon_sub.setVisibility(View.VISIBLE);
            sectionSubAdapter = new SectionSubAdapter(this, arraySub);
            recycleSub.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recycleSub.setHasFixedSize(true);
            recycleSub.setAdapter(sectionSubAdapter);
            sectionSubAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping a sub-section opens a new instance of this same activity for that
                    // sub-section's fid. The panel is then closed here, so it is not left open
                    // when the user comes back.
                    Intent intent = new Intent(SectionListActivity.this,SectionListActivity.class);
                    intent.putExtra("fid",arraySub.get(position).getFid());
                    startActivity(intent);

                    if (section_sub_dialog.getVisibility() == View.VISIBLE) {
                        layoutSub.startAnimation(transAnim_dismiss);
                        section_sub_dialog.startAnimation(alphaAnim_dismiss);
                        section_sub_dialog.setVisibility(View.GONE);
                        commonTitleBar.icon_sub.startAnimation(rotateAnim);// 箭头图标应用动画效果
                        commonTitleBar.icon_sub.setBackgroundResource(R.mipmap.icon_arrow_down);// 箭头向下
                    }
                }
            });

        }else{
            commonTitleBar.icon_sub.setVisibility(View.GONE);
        }


        /**排序**/
        arraySort.addAll(bean.getThreadsort());
        // The sort icon in the title bar, and with it the way into the sort panel, appears only
        // when the response contains sort groups. Each group gets one SectionSortFragment at the
        // same index.
        if (arraySort.size() > 0) {
            commonTitleBar.setRightImage(R.mipmap.icon_sort, this);
            sortAdapter = new SortAdapter(getSupportFragmentManager());
            pagerSort.setAdapter(sortAdapter);
            tabSort.setViewPager(pagerSort);
            for (int i = 0; i < arraySort.size(); i++) {
                SectionSortFragment sectionSortFragment = new SectionSortFragment();
                sectionSortFragment.setSortBean(arraySort.get(i));
                sortFragments.add(sectionSortFragment);
            }
            tabSort.setTextUnselectColor(Color.parseColor("#999999"));
            tabSort.setTextSelectColor(BaseUtil.getEndColor_int());
            tabSort.setIndicatorColor(BaseUtil.getEndColor_int());
        }

        // These listeners are attached only after a successful load. Before that, the title, sort,
        // follow and post controls do not react.
        commonTitleBar.tv_title.setOnClickListener(this);//二级板块列表
        layoutSubBlank.setOnClickListener(this);
        layoutSortBlank.setOnClickListener(this);//排序列表消失
        btnFocus.setOnClickListener(this);//关注板块
        btnPost.setOnClickListener(this);//发新帖
    }

    /**
     * Always requests page 1 with digest "0" for the current fid. The result comes back through
     * returnSectionListView.
     */
    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fid",fid);
        jsonObject.put("digest","0");
        jsonObject.put("page",1);
        mPresenter.RequestSectionListPresenter(jsonObject.toString());
    }

    /**
     * Called back from a SectionSortFragment. It hides the sort panel if it is open and returns
     * the section pager to tab 0.
     */
    @Override
    public void closeSortDialog() {
        if(section_sort_dialog.getVisibility()==View.VISIBLE){
            layoutSort.startAnimation(transAnim_dismiss);
            section_sort_dialog.startAnimation(alphaAnim_dismiss);
            section_sort_dialog.setVisibility(View.GONE);
        }
        pagerSection.setCurrentItem(0);
    }

    /**
     * focus is "1" to follow and "0" to unfollow. A JSONException is only printed, and the request
     * is sent regardless.
     */
    private void queryFocus(final String focus) {
        org.json.JSONObject map = new org.json.JSONObject();
        try {
            map.put("fid", fid);
            map.put("focus", focus);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Api.getDefault(2)
                .requestFollow(map.toString())
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<FollowResBean>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(FollowResBean bean) {
                        // Local state changes only when errcode is 0. A non-zero code or a request
                        // error leaves the label and focusValue unchanged and shows no message
                        // here.
                        if(bean.getErrcode() == 0) {
                            if (TextUtils.equals(focus, "0")) {
                                btnFocus.setText("关注");
                                ToastUitl.showShort("取消关注成功");
                            } else {
                                btnFocus.setText("已关注");
                                ToastUitl.showShort("关注成功");
                            }
                            focusValue = focus;
                            // Tells other listeners on the event bus that the followed-section
                            // data has changed.
                            mRxManager.post("NEED_VIEWPAGER_REFRESH", "");
                        }
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
    }


    /**
     * Pages for the sort panel. Titles come from arraySort and fragments from sortFragments, at
     * the same index.
     */
    private class SortAdapter extends FragmentStatePagerAdapter {
        SortAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return arraySort.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return arraySort.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return sortFragments.get(position);
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged discard and re-request every page instead of
         * keeping the existing ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Pages for the thread tabs. Titles come from arrayThreadTypes and fragments from
     * sectionFragments, at the same index.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {
        PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return arrayThreadTypes.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return arrayThreadTypes.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return sectionFragments.get(position);
        }

        /**
         * As with SortAdapter, every page is treated as changed whenever the adapter is notified.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Called by the thread-list fragments registered through setmScrollTabHolder. The post button
     * pops back in when the list stops scrolling, and shrinks away while it is dragged or
     * flinging.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if(newState == RecyclerView.SCROLL_STATE_IDLE){
            btnPost.setVisibility(View.VISIBLE);
            animShow();
        }else{
            btnPost.setVisibility(View.GONE);
            animDismiss();
        }
    }

    /**
     * 初始化动画
     */
    public void initAnimation() {
        // 显示的动画
        int type1 = Animation.RELATIVE_TO_SELF;
        // The Y offsets are fractions of the view's own height. Going from -1.0 to 0.0 slides the
        // panel down from one full height above into place. The dismiss animation reverses this,
        // sliding it back up.
        transAnim_show = new TranslateAnimation(type1, 0.0f, type1, 0.0f,
                type1, -1.0f, type1, 0.0f);
        transAnim_show.setDuration(TIMES);
        // 隐藏的动画
        transAnim_dismiss = new TranslateAnimation(type1, 0.0f, type1, 0.0f,
                type1, 0.0f, type1, -1.0f);
        transAnim_dismiss.setDuration(TIMES);

        // Fading from 0.1 to 1.0, not from 0, keeps the panel faintly visible on the first frame.
        alphaAnim_show = new AlphaAnimation(0.1f, 1.0f);
        alphaAnim_show.setDuration(TIMES);

        alphaAnim_dismiss = new AlphaAnimation(1.0f, 0.1f);
        alphaAnim_dismiss.setDuration(TIMES);

        // Spins the title arrow half a turn around its own centre, ending at its normal
        // orientation.
        rotateAnim = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(TIMES);
    }


    /**
     * Scales the post button's width and height and fades its alpha from 0 to 1 together over 300
     * ms. The listener also restores visibility when the animation ends, checking that the button
     * is still bound first.
     */
    private void animShow() {
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(btnPost, "scaleX", 0f, 1f);
        ObjectAnimator rotate = ObjectAnimator.ofFloat(btnPost, "scaleY", 0f, 1f);
        ObjectAnimator fadeInOut = ObjectAnimator.ofFloat(btnPost, "alpha", 0f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(rotate).with(fadeInOut).with(moveIn);

        animSet.setDuration(300);
        animSet.start();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (btnPost != null) {
                    btnPost.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Mirror of animShow: it scales and fades the button from 1 to 0 and sets it to GONE when the
     * animation ends.
     */
    private void animDismiss() {
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(btnPost, "scaleX", 1f, 0f);
        ObjectAnimator rotate = ObjectAnimator.ofFloat(btnPost, "scaleY", 1f, 0f);
        ObjectAnimator fadeInOut = ObjectAnimator.ofFloat(btnPost, "alpha", 1f, 0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(rotate).with(fadeInOut).with(moveIn);
        animSet.setDuration(300);
        animSet.start();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                btnPost.setVisibility(View.GONE);
            }
        });
    }
}
