/*
 * Shows two swipeable pages, fans and following, under a sliding tab strip tinted with the app's
 * end colour. initView fills the fragment list, hands it with the titles and the pager to the tab
 * strip, and then picks the starting page from an intent extra.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.Bind;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.ui.person.fragment.AttentionFragment;
import com.cyvimex.dalewang.ui.person.fragment.FansFragment;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class PeopleAttentionActivity extends BaseActivity {
    @Bind(R.id.attention_stl)
    SlidingTabLayout attention_stl;
    @Bind(R.id.viewPage)
    ViewPager viewPager;
    /**
     * Titles pair with mFragments by index, FansFragment first and AttentionFragment second, so
     * both must keep the same order and count.
     */
    private final String[] mTitles = {
            "粉丝", "关注"
    };
    private ArrayList<Fragment> mFragments=new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.act_attention_people;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        commonTitleBar.setMyCenterTitleStyle("粉丝/关注");

        attention_stl.setIndicatorColor(BaseUtil.getEndColor_int());
        attention_stl.setTextSelectColor(BaseUtil.getEndColor_int());

        FansFragment fansFragment = new FansFragment();
        AttentionFragment attentionFragment=new AttentionFragment();

        mFragments.add(fansFragment);
        mFragments.add(attentionFragment);

        attention_stl.setTabWidthpx(486);
        // Called only after both fragments are added, so the strip gets the full list.
        attention_stl.setViewPager(viewPager,mTitles,this,mFragments);

        // isEmpty rejects a missing extra before equals runs; an extra "2" with value "2" opens
        // page 1 (AttentionFragment), while any other value or no extra opens page 0.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("2"))&&getIntent().getStringExtra("2").equals("2")){
            viewPager.setCurrentItem(1);
        }else {
            viewPager.setCurrentItem(0);
        }
    }
}
