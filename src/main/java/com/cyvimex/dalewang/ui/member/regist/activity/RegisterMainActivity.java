/*
 * Hosts the registration form fragment and keeps two launch extras, the results string and the
 * ISSKIP flag, for that fragment to read through getResults and isSkip.
 */
package com.cyvimex.dalewang.ui.member.regist.activity;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.ui.member.regist.fragment.UserRegisterFragment;

/**
 * 描述：注册主界面
 */
public class RegisterMainActivity extends BaseActivity {

    private String results;
    private boolean isSkip = false;

    @Override
    public int getLayoutId() {
        return R.layout.act_register_main;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        if (getIntent() != null) {
            results = getIntent().getStringExtra("results");
            isSkip = getIntent().getBooleanExtra("ISSKIP", false);
        }
        commonTitleBar.setTitle("用户注册");
        commonTitleBar.setLeftCloseImage();
        // Adds the fragment only when the container is empty, so a recreated activity keeps its
        // restored fragment instead of stacking another.
        if (getSupportFragmentManager().findFragmentById(R.id.layoutRegister) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layoutRegister, new UserRegisterFragment())
                    .commit();
        }
    }

    /**
     * qq登录返回的数据，注册后用它绑定
     */
    public String getResults() {
        return results;
    }

    public boolean isSkip() {
        return isSkip;
    }
}
