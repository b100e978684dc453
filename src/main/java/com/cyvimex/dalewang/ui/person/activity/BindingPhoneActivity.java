/*
 * Drives a phone-verification screen that either binds a new phone number or, when started with
 * CHANGE_PHONE, first verifies the current number before a new one is bound. Each button builds
 * one JSON request in sendRequest and hands it to the presenter, and getCodeWithBindingCall reacts
 * to the reply according to mCurrentAction. The change flow takes two instances of this activity:
 * the first checks the old number's code, then starts a second instance in plain bind mode that
 * carries that code as the old verification code.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.cyvimex.common.basebean.BaseRespose;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.ui.person.contract.BindingPhoneContract;
import com.cyvimex.dalewang.ui.person.model.BindingPhoneModel;
import com.cyvimex.dalewang.ui.person.presenter.BindingPhonePresenter;
import com.cyvimex.dalewang.utils.BaseUtil;

import java.util.Date;

/**
 * 绑定手机号页面
 */

public class BindingPhoneActivity extends BaseActivity<BindingPhonePresenter, BindingPhoneModel> implements BindingPhoneContract.View {

    @Bind(R.id.edt_phone)
    EditText edtPhone;

    @Bind(R.id.txt_code)
    TextView txtCode;
    @Bind(R.id.edt_code)
    EditText edtCode;
    @Bind(R.id.txt_next)
    TextView txtNext;

    /**
     * Created on the first successful code request and then reused, so a later start restarts the
     * same 60-second countdown.
     */
    private MineCountDownTimer mCountDownTimer;
    private String mCurrentPhone;
    /**
     * Records which request is in flight, so the shared callback can tell a code request from a
     * bind or check request.
     */
    private String mCurrentAction = "bind";
    private static final String BINDING = "bind";//绑定手机
    private static final String GETCODE = "bind_send";//获取验证码
    private static final String CHANGE_BINDING = "unbind_check";//更换绑定手机
    private static final String CHANGE_GETCODE = "unbind_send";//更换绑定手机验证码
    private String mCode;
    /**
     * Comes from the launching intent; in the second instance of the change flow this is the code
     * the old phone was verified with.
     */
    private String oldCode;//上一次更换手机绑定获取到的oldverifycode
    private boolean CHANGE_PHONE = false;//是否是更换手机
    private String oldphone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_binding_phone;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {

        CHANGE_PHONE = getIntent().getBooleanExtra("CHANGE_PHONE", false);
        mCurrentPhone = getIntent().getStringExtra("phone");
        oldCode = getIntent().getStringExtra("code");

        oldphone = getIntent().getStringExtra("oldphone");
        commonTitleBar.setTitle(CHANGE_PHONE ? "更换手机号" : "绑定手机号");
        BaseUtil.drawSubjectButton(txtNext);
        txtCode.setTextColor(BaseUtil.getEndColor_int());
        txtNext.setText(CHANGE_PHONE ? "下一步" : "绑定手机号");
        // When the current number is supplied, the field is made read-only and shown masked, e.g.
        // 13812345678 is displayed as 138****5678. The real value stays in mCurrentPhone.
        if (CHANGE_PHONE && !TextUtils.isEmpty(mCurrentPhone)) {
            edtPhone.setFocusable(false);
            edtPhone.setClickable(false);
            edtPhone.setFocusableInTouchMode(false);
            edtPhone.setText(mCurrentPhone.substring(0, 3) + "****" + mCurrentPhone.substring(7, 11));
        }
    }


    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    void startCountDownTimer() {
        if (mCountDownTimer == null) {
            mCountDownTimer = new MineCountDownTimer(1000 * 60, 1000, txtCode);
        }
        mCountDownTimer.start();
    }


    @OnClick({R.id.txt_code, R.id.txt_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_code:
                // A read-only masked field is no longer clickable, so its masked text is skipped
                // and the stored number is used instead.
                if (edtPhone.isClickable()) {
                    mCurrentPhone = edtPhone.getText().toString();
                }
                if (!BaseUtil.checkPhoneNum(mCurrentPhone)) {
                    ToastUitl.showShort("请输入正确的手机号哦~");
                } else {
                    edtCode.setText("");
                    edtCode.requestFocus();
                    // Each request's action string also decides how the reply is handled in
                    // getCodeWithBindingCall.
                    mCurrentAction = CHANGE_PHONE ? CHANGE_GETCODE : GETCODE;
                    sendRequest(mCurrentAction, mCurrentPhone, null, null);
                }
                break;
            case R.id.txt_next:
                mCode = edtCode.getText().toString();
                // The number is read from the field only if none is held yet, so a number already
                // taken when a code was requested is kept.
                if (TextUtils.isEmpty(mCurrentPhone) && edtPhone.isClickable()) {
                    mCurrentPhone = edtPhone.getText().toString();
                }
                if (TextUtils.isEmpty(mCode)) {
                    ToastUitl.showShort("验证码不能为空哦~");
                } else {
                    mCurrentAction = CHANGE_PHONE ? CHANGE_BINDING : BINDING;
                    sendRequest(mCurrentAction, mCurrentPhone, oldCode, mCode);
                }
                break;
        }

    }

    /**
     * Code requests pass null for both codes; bind and check requests pass the entered code and,
     * if the intent supplied one, the old code.
     */
    void sendRequest(String action, String mobile, String old_verifycode, String verifycode) {
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("send_key", "cyvimex_app_mobile_send");
        mJsonObject.addProperty("action", action);
        mJsonObject.addProperty("mobile", mobile);

        mJsonObject.addProperty("old_verifycode", old_verifycode);
        mJsonObject.addProperty("verifycode", verifycode);

        mPresenter.getCodeWithBinding(mJsonObject.toString());
    }

    @Override
    public void getCodeWithBindingCall(BaseRespose bean) {

        // Only a reply with errcode "0" is acted on; any other reply leaves the screen unchanged.
        if ("0".equals(bean.errcode)) {
            // The old number is verified at this point. The next instance starts without
            // CHANGE_PHONE, so it runs the plain bind flow and sends this code as old_verifycode.
            if (CHANGE_PHONE && mCurrentAction.equals(CHANGE_BINDING)) {//更换绑定手机第一步成功
                Intent mIntent = new Intent(this, BindingPhoneActivity.class);
                mIntent.putExtra("code", mCode);
                mIntent.putExtra("oldphone", mCurrentPhone);
                startActivity(mIntent);
                finish();
            } else {
                ToastUitl.showShort(mCurrentAction.equals(CHANGE_PHONE ? CHANGE_GETCODE : GETCODE) ? "验证码发送成功" : "绑定成功");
                // A successful code request starts the countdown; any other successful action here
                // is the final bind.
                if (mCurrentAction.equals(CHANGE_PHONE ? CHANGE_GETCODE : GETCODE)) {
                    startCountDownTimer();
                } else {
                    //绑定成功  需要更新本地用户信息的手机号 和注册时间
                    AppApplication.userItem.setMobile(mCurrentPhone);
                    // The bind time is stored as the device's local time in locale format, then
                    // the updated user is saved to the database.
                    AppApplication.userItem.setDateline(new Date().toLocaleString());
                    AppApplication.setUserItemWithDB(AppApplication.userItem);
                    finish();
                }

            }
        }
    }

    /**
     * Disables the view it is given for the whole countdown and shows the seconds left on txtCode.
     */
    class MineCountDownTimer extends CountDownTimer {
        private View view;

        public MineCountDownTimer(long millisInFuture, long countDownInterval, View view) {
            super(millisInFuture, countDownInterval);
            this.view = view;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onTick(long millisUntilFinished) {
            if (view != null) {
                view.setEnabled(false);
            }
            if (txtCode != null) {
                // millisUntilFinished is divided by 1000 with integer division, so 59,400 ms is
                // shown as 59.
                txtCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
            }
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onFinish() {
            if (view != null) {
                // Turns the button back on and restores its label, so another code can be
                // requested.
                view.setEnabled(true);
            }
            if (txtCode != null) {
                txtCode.setText("获取验证码");
            }

        }
    }
}
