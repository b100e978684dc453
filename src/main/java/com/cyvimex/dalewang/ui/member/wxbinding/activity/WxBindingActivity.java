/*
 * Opens an account-binding screen that holds two fragments, a password-based one and a
 * password-free one, and hands them to the title bar together with the ViewPager and the matching
 * titles. Callers start it through startAction, which stores a SerializableMap in the intent under
 * the key "map". getMap reads that map back from the same intent.
 */
package com.cyvimex.dalewang.ui.member.wxbinding.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.ui.member.wxbinding.fragment.MobileBindingFragment;
import com.cyvimex.dalewang.ui.member.wxbinding.fragment.PswBindingFragment;
import com.cyvimex.dalewang.utils.SerializableMap;
import com.cyvimex.dalewang.widget.CommonTitleBar;

import java.util.ArrayList;

public class WxBindingActivity extends BaseActivity {

    /**
     * Entry i labels mFragments entry i, so this order must match the order of the add calls in
     * initView.
     */
    private static final String[] mTitles = {"密码注册绑定", "免密注册绑定"};
    @Bind(R.id.common_title_bar)
    CommonTitleBar mCommonTitleBar;
    @Bind(R.id.vp)
    ViewPager viewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.act_wx_binding;
    }

    public static void startAction(Activity activity, SerializableMap serializableMap) {
        Intent intent = new Intent(activity, WxBindingActivity.class);
        Bundle mBundle = new Bundle();
        // The key "map" must stay identical to the key read in getMap.
        mBundle.putSerializable("map", serializableMap);
        intent.putExtras(mBundle);
        activity.startActivity(intent);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        hideTitle();
        PswBindingFragment pswBindingFragment = new PswBindingFragment();
        MobileBindingFragment mobileBindingFragment = new MobileBindingFragment();
        mFragments.add(pswBindingFragment);
        mFragments.add(mobileBindingFragment);
        // Both fragments must already be in mFragments when this runs, since the title bar
        // receives the list here.
        mCommonTitleBar.setMenberTitleBarStyle(viewPager, mTitles, this, mFragments);
        mCommonTitleBar.setLeftCloseImage();
        mCommonTitleBar.setTitle("用户绑定");
    }

    public SerializableMap getMap() {
        // This returns null when the activity was started without the "map" extra, for example by
        // an intent that was not built in startAction.
        return (SerializableMap) getIntent().getSerializableExtra("map");
    }
}
