/*
 * Shows another user's home page. The uid extra goes to two OtherInfoFragment pages, one per
 * title, held in a ViewPager driven by a sliding tab bar. The outer ScrollableLayout is pointed at
 * the visible fragment as its scroll container, both at start and on every page change. The
 * fragments report back through setBean, which fills in the avatar, name and signature header.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.ui.person.bean.OtherThreadBean;
import com.cyvimex.dalewang.ui.person.fragment.OtherInfoFragment;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.widget.ScrollableLayout;
import com.cyvimex.tablayout.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 他人主页：头像、昵称、签名，下面是TA的分享圈和社区帖子
 */
public class OtherInfoActivity extends BaseActivity implements OtherInfoFragment.CallBackUser {
    /**
     * These fields are not private because OtherInfoActivity$$ViewBinder assigns them directly.
     */
    @Bind(R.id.scrollableOther)
    ScrollableLayout scrollableOther;
    @Bind(R.id.imageOtherUser)
    ImageView imageOtherUser;
    @Bind(R.id.textOtherName)
    TextView textOtherName;
    @Bind(R.id.textOtherSign)
    TextView textOtherSign;
    @Bind(R.id.tabOther)
    SlidingTabLayout tabOther;
    @Bind(R.id.pagerOther)
    ViewPager pagerOther;

    /**
     * The length of this array sets how many fragments are created. Each title's index becomes its
     * fragment's setNum value.
     */
    private final String[] mTitles = {BaseUtil.BiuBottomText, "社区"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.other_info_acty;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        commonTitleBar.setMyCenterTitleStyle("TA的主页");
        // uid is passed on as-is, even when the extra is missing.
        String uid = getIntent().getStringExtra("uid");
        //0 -- 分享圈  1 -- 社区
        for (int i = 0; i < mTitles.length; i++) {
            OtherInfoFragment otherInfoFragment = new OtherInfoFragment();
            otherInfoFragment.setUid(uid);
            otherInfoFragment.setNum(i);
            mFragments.add(otherInfoFragment);
        }
        tabOther.setIndicatorColor(BaseUtil.getEndColor_int());
        tabOther.setTextSelectColor(BaseUtil.getEndColor_int());
        tabOther.setViewPager(pagerOther, mTitles, this, mFragments);
        // ViewPager does not call onPageSelected for the first page it shows, so page 0 is set
        // here. The cast holds because the loop adds only OtherInfoFragment items.
        scrollableOther.getHelper().setCurrentScrollableContainer((OtherInfoFragment) mFragments.get(0));
        pagerOther.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scrollableOther.getHelper().setCurrentScrollableContainer((OtherInfoFragment) mFragments.get(position));
            }
        });
    }

    @Override
    public void setBean(OtherThreadBean bean) {
        // Without member info the header keeps its earlier values. If several calls carry member
        // info, the last one wins.
        if (bean.getMember_info() == null) {
            return;
        }
        ImageLoaderUtils.displayCircle(this, imageOtherUser, bean.getMember_info().getAvatar());
        textOtherName.setText(bean.getMember_info().getUsername());
        textOtherSign.setText(bean.getMember_info().getSightml());
    }
}
