/*
 * Runs phone-number login with an SMS code, as the LoginContract.View that LoginPresenter drives.
 * initView reads cached boot settings to hide disabled third-party and register controls, then
 * routes throttled login taps to the presenter. The request strings come from setLoginRequestData
 * and setCodeRequestData. The presenter answers through setCountDown, the loading methods and
 * returnLoginData. WeChat login goes out as an RxManager event, and QQ login opens a web page
 * activity whose result goes to the host activity.
 */
package com.cyvimex.dalewang.ui.member.login.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.rxbinding.view.RxView;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.ApiConstants;
import com.cyvimex.dalewang.base.BaseFragment;
import com.cyvimex.dalewang.bean.BootBean;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.bbs.activity.ThreadInfoActivity;
import com.cyvimex.dalewang.ui.member.login.activity.LoginMainActivity;
import com.cyvimex.dalewang.ui.member.login.contract.LoginContract;
import com.cyvimex.dalewang.ui.member.login.model.LoginModel;
import com.cyvimex.dalewang.ui.member.login.presenter.LoginPresenter;
import com.cyvimex.dalewang.ui.member.regist.activity.RegisterMainActivity;
import com.cyvimex.dalewang.ui.person.activity.PersonIndexActivity;
import com.cyvimex.dalewang.utils.CacheConstants;
import com.cyvimex.dalewang.utils.CacheServerResponse;
import com.cyvimex.dalewang.utils.CountDownTimerUtils;
import com.cyvimex.dalewang.utils.WwyUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 手机登录
 */

public class MobileLoginFragment extends BaseFragment<LoginPresenter, LoginModel> implements LoginContract.View {
    @Bind(R.id.bt_register)
    Button bt_register;
    @Bind(R.id.bt_login)
    Button bt_login;
    @Bind(R.id.tv_getcode)
    TextView tv_getcode;
    @Bind(R.id.iv_qq_login)
    ImageView iv_qq_login;
    @Bind(R.id.iv_wx_login)
    ImageView iv_wx_login;
    @Bind(R.id.ed_code)
    EditText ed_code;
    @Bind(R.id.ed_phone)
    EditText ed_phone;
    @Bind(R.id.layoutThird)
    RelativeLayout layoutThird;
    @Bind(R.id.viewMagin)
    View viewMagin;
    /**
     * Set only by setCodeRequestData; setLoginRequestData reads the phone box again into a local
     * instead of using this field.
     */
    private String phone;

    @Override
    protected int getLayoutResource() {
        return R.layout.fra_mobile_login;
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this fragment as its view and mModel as its model, so the request
        // calls below go through them.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        WwyUtil.setButtonStyle1(bt_login);
        WwyUtil.setButtonStyle2(bt_register);
        // Boot settings come from the local cache and are cast straight to BootBean; each flag is
        // a string where "1" means enabled.
        BootBean bootstartInfo = (BootBean) CacheServerResponse.readObject(getActivity(), CacheConstants.BOOTBEAN);
        String register_username = bootstartInfo.getSetting_Bean().getRegister_username();
        String register_phone = bootstartInfo.getSetting_Bean().getRegister_phone();
        String login_qq = bootstartInfo.getSetting_Bean().getLogin_qq();
        String login_wechat = bootstartInfo.getSetting_Bean().getLogin_wechat();
        // For example, login_qq "1" and login_wechat "0" hide the WeChat icon and the spacer
        // between icons. When both are "1", no branch matches and both icons stay.
        if (login_qq.equals("1") && !login_wechat.equals("1")) {
            iv_wx_login.setVisibility(View.GONE);
            viewMagin.setVisibility(View.GONE);
        } else if (!login_qq.equals("1") && login_wechat.equals("1")) {
            iv_qq_login.setVisibility(View.GONE);
            viewMagin.setVisibility(View.GONE);
        } else if (!login_qq.equals("1") && !login_wechat.equals("1")) {
            layoutThird.setVisibility(View.GONE);
        }
        // The register button stays if either username or phone registration is "1", and is hidden
        // only when both are off.
        if (!register_username.equals("1") && !register_phone.equals("1")) {
            bt_register.setVisibility(View.GONE);
        }
        // throttleFirst passes only the first tap in each one-second window. Taps at 0 ms, 400 ms
        // and 1200 ms send two requests, from the first and third taps.
        RxView.clicks(bt_login)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The request string is rebuilt from the current inputs on each accepted
                        // tap.
                        mPresenter.lodeLoginDataRequest(setLoginRequestData());
                    }
                });
    }

    @Override
    public void returnLoginData(UserItem bean) {
        //如果是被强制拉去到登录页面，就跳转到个人中心
        if (getActivity() instanceof LoginMainActivity && ((LoginMainActivity) getActivity()).isSkip()) {
            // When the host LoginMainActivity reports isSkip, the user goes on to the personal
            // center instead of closing this screen.
            startActivitySingle(PersonIndexActivity.class);
        } else {
            getActivity().finish();
            // The transition is set right after finish so the closing screen uses these
            // animations.
            getActivity().overridePendingTransition(
                    R.anim.bottom_top,
                    R.anim.bottom_out);
        }
    }

    @Override
    public void setCountDown() {
        // 60000 ms in 1000 ms steps gives 60 ticks shown on tv_getcode.
        CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(tv_getcode, 60000, 1000, getActivity());
        countDownTimerUtils.start();
    }

    @Override
    public String setCodeRequestData() {
        phone = ed_phone.getText().toString();
        // The "verify_login" tag is sent with the phone to request a login code.
        return WwyUtil.setCodeData(phone, "verify_login");
    }


    @Override
    public String setLoginRequestData() {
        String phone = ed_phone.getText().toString();
        String code = ed_code.getText().toString();
        // Login type 2 carries phone and code with null username and password. The username form
        // sends type 1 with these swapped.
        return WwyUtil.setLoginData(null, null, 2, phone, code);
    }

    @OnClick({R.id.bt_register, R.id.tv_getcode, R.id.iv_wx_login, R.id.iv_qq_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getcode:
                mPresenter.lodeCodeDataRequest(setCodeRequestData());
                break;
            case R.id.bt_register:
                startActivity(new Intent(getActivity(), RegisterMainActivity.class)
                        .putExtra("ISSKIP",getActivity() instanceof LoginMainActivity && ((LoginMainActivity) getActivity()).isSkip()));
                break;
            case R.id.iv_wx_login:
                SHARE_MEDIA wxplatform = SHARE_MEDIA.WEIXIN;
                // WeChat auth is not started here; the platform is posted under
                // "THIRD_PARTY_LOGIN" for whoever subscribes on mRxManager.
                mRxManager.post("THIRD_PARTY_LOGIN", wxplatform);
                break;
            case R.id.iv_qq_login:
                Intent intent = new Intent(getActivity(), ThreadInfoActivity.class);
                intent.putExtra("url", ApiConstants.qqWebClient);
                intent.putExtra("title", "QQ登录");
                // Started through the activity rather than the fragment, so the result with
                // request code 1111 reaches the activity's onActivityResult.
                getActivity().startActivityForResult(intent, 1111);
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
    }
}
