/*
 * Shows the user-agreement layout under a fixed title; it has no presenter and loads no data.
 */
package com.cyvimex.dalewang.ui.member.activity;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;

/**
 * 描述：用户协议
 */
public class AgreementActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_agreement;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        commonTitleBar.setTitle("用户协议");
    }
}
