/*
 * Resets the wallet payment password in two network steps. The user first requests an SMS code for
 * the wallet phone number. Submitting the form then has the presenter verify the code, and only
 * when returnCheckcode is called back is the new password sent with modifyPaypwd. Every request
 * body is a JSON object that is signed by SignUtil.createSign over the fields already put, with
 * the signature then added under "sign". The wallet auth header stored in AppApplication is shared
 * state: it is cleared after success and on a 401, and refreshed by tokeTimeout.
 */
package com.cyvimex.dalewang.ui.wallet.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.WalletInfo;
import com.cyvimex.dalewang.ui.wallet.bean.WallTokenbean;
import com.cyvimex.dalewang.ui.wallet.contract.OpenWalletContract;
import com.cyvimex.dalewang.ui.wallet.model.OpenWalletModel;
import com.cyvimex.dalewang.ui.wallet.presenter.OpenWalletPersenter;
import com.cyvimex.dalewang.ui.wallet.utils.SignUtil;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.CountDownTimerUtils;
import com.cyvimex.dalewang.utils.WwyUtil;

import mabeijianxi.camera.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EdpwdActivity extends BaseActivity<OpenWalletPersenter, OpenWalletModel> implements OpenWalletContract.View, View.OnClickListener {

    @Bind(R.id.bt_submit)
    Button bt_submit;
    @Bind(R.id.phone_num)
    TextView phoneNum;
    @Bind(R.id.tv_getcode)
    TextView tvGetcode;
    @Bind(R.id.ed_pwd)
    EditText edPwd;
    @Bind(R.id.ed_spwd)
    EditText edSpwd;
    @Bind(R.id.ed_code)
    EditText ed_code;
    @Override
    public int getLayoutId() {
        return R.layout.wallet_ed_pwd;
    }

    @Override
    public void initPresenter() {
        // The presenter needs this view and the model before any request, because its results come
        // back through returnVcode, returnCheckcode and showErrorTip.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        commonTitleBar.setMyCenterTitleStyle("重置支付密码");
        WwyUtil.setButtonStyle1(bt_submit);
        // The phone number comes from the stored wallet item rather than from user input. The code
        // requests later read it back from this view.
        phoneNum.setText(AppApplication.getWalletItem().getPhone());

    }

    private void submit() {

        // The sign covers channelcode, phone, username and paypwd. It is added last, so it never
        // signs itself.
        JSONObject map = new JSONObject();
        try {
            map.put("channelcode", BaseUtil.WalletCode);
            map.put("phone", AppApplication.getWalletItem().getPhone());
            map.put("username", AppApplication.getUserItem().getUsername());
            map.put("paypwd", edPwd.getText().toString());
            String toget = SignUtil.createSign(map);
            map.put("sign", toget);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Reached only from returnCheckcode, that is, after the presenter reports the typed code
        // as valid.
        Api.getDefault(7)
                .modifyPaypwd(map.toString())
                .compose(RxHelper.<Object>handleResult())
                .subscribe(new RxSubscriber<Object>(mContext, false) {

                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    protected void _onNext(Object s) {
                        // Once the password has changed, the stored wallet header is cleared by
                        // passing null with time 0.
                        AppApplication.setWalletHead(null,0);
                        ShowAleryDialog("提示", "修改支付密码成功", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Closing the dialog and then finishing leaves this screen.
                                dismiss();
                                finish();
                            }
                        });

                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
    }

    /**
     * The checks run in order and stop at the first failure, showing a single toast. The order is:
     * empty password, empty repeat, mismatch, empty code. For example, "1234" and "1243" fail at
     * the mismatch check even if no code was typed.
     */
    private boolean checkInfo() {
        if (StringUtils.isEmpty(edPwd.getText().toString())) {
            ToastUitl.showError( "请输入支付密码！");
            return false;
        }
        if (StringUtils.isEmpty(edSpwd.getText().toString())) {
            ToastUitl.showError( "请再次输入支付密码！");
            return false;
        }
        if (!edSpwd.getText().toString().equals(edPwd.getText().toString())) {
            ToastUitl.showError( "两次密码输入不一致！");
            return false;
        }
        if (StringUtils.isEmpty(ed_code.getText().toString())) {
            ToastUitl.showError( "请输入验证码！");
            return false;
        }
        return true;
    }

    @Override
    @OnClick({R.id.tv_getcode, R.id.bt_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                // If the phone view is empty the user is asked for a number. If IsTelephone
                // rejects it, nothing happens.
                if (StringUtils.isEmpty(phoneNum.getText().toString())) {
                    ToastUitl.showError( "请输入您的手机号码！");
                } else if (BaseUtil.IsTelephone(phoneNum.getText().toString())) {
                    BaseUtil.doubleClick(tvGetcode);
                    JSONObject map = new JSONObject();
                    try {
                        map.put("channelcode", BaseUtil.WalletCode);
                        map.put("phone", phoneNum.getText().toString());
                        // Verification later sends the same channelcode, phone and busitype, plus
                        // the typed code.
                        map.put("busitype", "3");
                        String toget = SignUtil.createSign(map);
                        map.put("sign", toget);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // On success the presenter calls returnVcode, which starts the countdown.
                    mPresenter.getVcodeRequest(map.toString());


                }
                break;
            case R.id.bt_submit:

                // Submit does not send the password here. It first asks the presenter to check the
                // code, and submit() runs from returnCheckcode.
                if (checkInfo()) {
                    JSONObject map = new JSONObject();
                    try {
                        map.put("channelcode", BaseUtil.WalletCode);
                        map.put("phone", phoneNum.getText().toString());
                        map.put("busitype", "3");
                        map.put("code", ed_code.getText().toString());
                        String toget = SignUtil.createSign(map);
                        map.put("sign", toget);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    mPresenter.checkVcodeRequest(map.toString());

                }
                break;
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
        // Only the message "401" is acted on, and any other error is ignored. The header is
        // cleared before tokeTimeout stores a new one.
        if("401".equals(msg)){
            AppApplication.setWalletHead(null,0);
            tokeTimeout();
        }

    }

    @Override
    public void returnResult(WalletInfo bean) {


    }

    @Override
    public void returnToken(WallTokenbean bean) {

    }

    @Override
    public void returnVcode(String data) {
        // Counts down 60000 ms in 1000 ms ticks, which is 60 ticks, on tvGetcode. It starts only
        // after a code request succeeded.
        CountDownTimerUtils timerUtils = new CountDownTimerUtils(tvGetcode, 60000, 1000, this);
        timerUtils.start();
    }

    // Fetches a fresh wallet token, then requests the verification code again
    private void tokeTimeout() {
        Api.getWallDefault(7)
                .getToken(BaseUtil.getWalletSDKName(),BaseUtil.WalletSDKPwd,"password","wallet","secret")
                .compose(RxHelper.<WallTokenbean>handleResult())
                .subscribe(new RxSubscriber<WallTokenbean>(mContext, false) {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(WallTokenbean s) {
                        // expires_in arrives as a string. parseInt turns "7200" into 7200 but
                        // throws NumberFormatException for anything that is not a plain integer.
                        int times=Integer.parseInt(s.getExpires_in());
                        // The header value is the token type, a space, then the access token, for
                        // example "Bearer abc".
                        AppApplication.setWalletHead(s.getToken_type()+" "+s.getAccess_token(),times);
                        JSONObject map=new JSONObject();
                        try {
                            map.put("channelcode", BaseUtil.WalletCode);
                            map.put("phone",phoneNum.getText().toString());
                            map.put("busitype", "3");
                            String toget= SignUtil.createSign(map);
                            map.put("sign",toget);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The rebuilt body has the same fields as the code request in onClick, so
                        // returnVcode restarts the countdown on success.
                        mPresenter.getVcodeRequest(map.toString());
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
    }
    @Override
    public void returnCheckcode(Object data) {
        // The new password is sent only once code verification has succeeded.
        submit();



    }
}
