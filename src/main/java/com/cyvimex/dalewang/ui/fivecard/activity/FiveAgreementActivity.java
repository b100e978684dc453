/*
 * Shows agreement text that the caller passes in the "text" extra, with the "title" extra as the
 * heading.
 */
package com.cyvimex.dalewang.ui.fivecard.activity;

import android.widget.TextView;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;

import mabeijianxi.camera.util.StringUtils;

/**
 * 五折卡协议：显示调用方传入的协议文字（text），标题（title）可选
 */
public class FiveAgreementActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.five_agreement;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("title");
        // A missing or empty title falls back to the default heading. A missing text extra leaves
        // the text view empty.
        commonTitleBar.setTitle(StringUtils.isEmpty(title) ? "五折卡协议" : title);
        TextView agreement_text = (TextView) findViewById(R.id.agreement_text);
        agreement_text.setText(getIntent().getStringExtra("text"));
    }
}
