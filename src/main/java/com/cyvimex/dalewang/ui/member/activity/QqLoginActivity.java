/*
 * Lets the user enter an existing account to log in and bind it to the third-party result passed
 * in, or go to registration instead. startAction packs results and ISSKIP into extras, and
 * initView reads them back. A tap on bt_qq_login builds the request in setLoginRequestData and
 * hands it to the shared LoginPresenter. The presenter answers through the LoginContract.View
 * callbacks: success finishes the screen, and one specific error message continues in
 * SafetyVerifyActivity with the credentials just typed.
 */
package com.cyvimex.dalewang.ui.member.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.member.login.contract.LoginContract;
import com.cyvimex.dalewang.ui.member.login.model.LoginModel;
import com.cyvimex.dalewang.ui.member.login.presenter.LoginPresenter;
import com.cyvimex.dalewang.ui.member.regist.activity.RegisterMainActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.WwyUtil;

import rx.functions.Action1;

/**
 * 描述：qq登录
 */

public class QqLoginActivity extends BaseActivity<LoginPresenter, LoginModel> implements LoginContract.View {

    @Bind(R.id.bt_qq_login)
    Button bt_qq_login;
    @Bind(R.id.tv_binding)
    TextView tv_binding;
    @Bind(R.id.ed_user)
    EditText ed_user;
    @Bind(R.id.ed_password)
    EditText ed_password;

    /**
     * Filled by setLoginRequestData so that showErrorTip can forward them later.
     */
    private String user,password;
    private String results;
    private boolean isSkip = false;
    @Bind(R.id.line)
    View line;

    @Override
    public int getLayoutId() {
        return R.layout.act_qqlogin;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    public static void startAction(Activity activity,String results,boolean isSkip) {
        Intent intent=new Intent(activity,QqLoginActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("results", results);
        bundle.putBoolean("ISSKIP",isSkip);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        // Missing extras leave results null and isSkip false.
        if(getIntent()!=null){
            results = getIntent().getStringExtra("results");
            isSkip = getIntent().getBooleanExtra("ISSKIP",false);
        }
        commonTitleBar.setTitle("第三方绑定");
        commonTitleBar.setLeftCloseImage();
        line.setBackground(BaseUtil.drawSystemBar(QqLoginActivity.this, BaseUtil.getStartColor(), BaseUtil.getEndColor()));
        tv_binding.setTextColor(BaseUtil.getEndColor_int());
        WwyUtil.setButtonStyle1(bt_qq_login);
        // Any event on the LOGIN channel closes this screen, so it does not stay behind once a
        // login finishes elsewhere.
        mRxManager.on("LOGIN", new Action1<Object>() {
            @Override
            public void call(Object o) {
                finish();
            }
        });

    }

    @OnClick({R.id.bt_qq_login,R.id.tv_binding})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_qq_login://登录并绑定
                mPresenter.lodeLoginDataRequest(setLoginRequestData());
                break;
            case R.id.tv_binding://注册并绑定
                // Forwards the same results and ISSKIP values to registration.
                startActivity(new Intent(this,RegisterMainActivity.class).putExtra("results",results).putExtra("ISSKIP",isSkip));
                break;

        }
    }

    @Override
    public void showLoading(String title) {
        showProgressDialog(title);
    }

    @Override
    public void stopLoading() {
        hideProgressDialog();
    }

    @Override
    public void showErrorTip(String msg) {
        // Only an exact match of this message opens SafetyVerifyActivity, carrying the user and
        // password stored by the last setLoginRequestData call. The progress dialog is hidden for
        // every error.
        if("请选择安全提问以及填写正确的答案".equals(msg)){
            SafetyVerifyActivity.startAction(this,user,password,results,isSkip);
        }
        hideProgressDialog();
    }

    @Override
    public void returnLoginData(UserItem bean) {
        finish();
    }

    /**
     * Returns null because this screen never requests a verification code.
     */
    @Override
    public String setCodeRequestData() {
        return null;
    }

    @Override
    public String setLoginRequestData() {
        user=ed_user.getText().toString();
        password=ed_password.getText().toString();
        // The two middle arguments are always null here.
        return WwyUtil.setQQBindingData(user,password,null,null,results);
    }

    /**
     * Left empty because this screen shows no countdown.
     */
    @Override
    public void setCountDown() {

    }

}
