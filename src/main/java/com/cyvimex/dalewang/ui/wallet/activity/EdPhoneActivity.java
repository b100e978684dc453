/*
 * Changes the phone number bound to the wallet in two verified steps that share the isNext flag.
 * First a code is sent to the stored old number and checked; returnCheckcode then calls Next,
 * which clears the form for a new number. Next a code is sent to the typed new number, and once
 * that code is checked, submit sends the old and new numbers to the server and stores the returned
 * wallet. A "401" error drops the wallet token header, fetches a new token and asks for a code
 * again.
 */
package com.cyvimex.dalewang.ui.wallet.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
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

/**
 * Describe: 修改手机号
 */
public class EdPhoneActivity extends BaseActivity<OpenWalletPersenter, OpenWalletModel> implements OpenWalletContract.View, View.OnClickListener {

    @Bind(R.id.bt_submit)
    Button bt_submit;
    @Bind(R.id.phone_num)
    EditText phoneNum;
    /**
     * False while the old number is being verified and set to true by Next. It decides which
     * number receives codes and what a confirmed code leads to.
     */
    private boolean isNext = false;
    @Bind(R.id.phone_text)
    TextView phone_text;
    @Bind(R.id.tv_getcode)
    TextView tvGetcode;
    @Bind(R.id.ed_code)
    EditText ed_code;
    /**
     * Stays null until the first code has been sent, which is why Next checks it before
     * cancelling.
     */
    private CountDownTimerUtils countDownTimerUtils;

    @Override
    public int getLayoutId() {
        return R.layout.wallet_ed_phone;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {

        commonTitleBar.setMyCenterTitleStyle("重置手机");

        WwyUtil.setButtonStyle1(bt_submit);

        // Shows the stored number masked, so 12345678901 becomes 123****8901. The number must have
        // at least 11 characters or substring throws. The field is read-only in step one, so the
        // masked text is never sent to the server.
        phoneNum.setText(AppApplication.getWalletItem().getPhone().substring(0, 3) + "****" + AppApplication.getWalletItem().getPhone().substring(7, 11));
        phoneNum.setEnabled(false);
    }

    private void submit() {
        // Only reached in step two, so the phone field holds the new number while the old one
        // comes from the cached wallet.
        JSONObject map = new JSONObject();
        try {
            map.put("channelcode", BaseUtil.WalletCode);
            map.put("oldphone", AppApplication.getWalletItem().getPhone());
            map.put("newphone", phoneNum.getText().toString());
            map.put("username", AppApplication.getUserItem().getUsername());
            // The signature is computed before the sign key is added, so it covers only the fields
            // above.
            String sign = SignUtil.createSign(map);
            map.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Api.getDefault(7)
                .modifyPayPhone(map.toString())
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<WalletInfo>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(WalletInfo wallet) {
                        // Replacing the cached wallet makes later reads of the stored phone return
                        // the new number.
                        AppApplication.setWalletItem(wallet);
                        ShowAleryDialog("提示", "手机号修改成功!", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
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

    private boolean checkInfo() {

        // In step one the field holds the masked number, so only the code check can fail there.
        if (StringUtils.isEmpty(phoneNum.getText().toString())) {
            ToastUitl.showError("请输入手机号！");
            return false;
        } else if (StringUtils.isEmpty(ed_code.getText().toString())) {
            ToastUitl.showError("请输入验证码！");
            return false;
        }
        return true;
    }

    @Override
    @OnClick({R.id.tv_getcode, R.id.bt_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                if (StringUtils.isEmpty(phoneNum.getText().toString())) {
                    ToastUitl.showError("请输入您的手机号码！");
                } else {
                    // Checks the number the code will go to: the stored old number in step one,
                    // since the field only shows it masked, or the typed number in step two.
                    if (BaseUtil.IsTelephone(isNext ? phoneNum.getText().toString() : AppApplication.getWalletItem().getPhone())) {
                        // Applies only in step two: a new number equal to the stored one is
                        // refused before any request is made.
                        if (isNext && TextUtils.equals(phoneNum.getText().toString(), AppApplication.getWalletItem().getPhone())) {
                            ToastUitl.showError("新旧手机号不能相同！");
                        } else {
                            BaseUtil.doubleClick(tvGetcode);
                            JSONObject map = new JSONObject();
                            try {
                                map.put("channelcode", BaseUtil.WalletCode);
                                map.put("phone", isNext ? phoneNum.getText().toString() : AppApplication.getWalletItem().getPhone());
                                map.put("busitype", "5");
                                String sign = SignUtil.createSign(map);
                                map.put("sign", sign);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The countdown starts only when the presenter reports through
                            // returnVcode that the code was sent.
                            mPresenter.getVcodeRequest(map.toString());
                        }


                    }
                }

                break;
            case R.id.bt_submit:
                if (checkInfo()) {
                    // The progress dialog is closed by returnCheckcode on success or by
                    // showErrorTip on failure.
                    showProgressDialog("提交中...");
                    JSONObject map = new JSONObject();
                    try {
                        map.put("channelcode", BaseUtil.WalletCode);
                        map.put("phone", isNext ? phoneNum.getText().toString() : AppApplication.getWalletItem().getPhone());
                        // Uses the same phone choice and busitype as the send request above.
                        map.put("busitype", "5");
                        map.put("code", ed_code.getText().toString());
                        String sign = SignUtil.createSign(map);
                        map.put("sign", sign);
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
        hideProgressDialog();
        // Any other error only closes the dialog. A "401" clears the stored token header before a
        // new token is fetched.
        if ("401".equals(msg)) {
            //token更新
            AppApplication.setWalletHead(null, 0);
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
    public void returnVcode(String cn) {
        // Counts down 60 seconds in 1-second ticks on the get-code text.
        countDownTimerUtils = new CountDownTimerUtils(tvGetcode, 60000, 1000, this);
        countDownTimerUtils.start();
    }

    private void Next() {
        phone_text.setText("新手机号： ");
        // Clears the masked old number and the used code so the same field can take the new
        // number.
        phoneNum.setText("");
        bt_submit.setText("确认修改");
        isNext = true;
        ed_code.setText("");
        if (countDownTimerUtils != null) {
            countDownTimerUtils.Cancel();
        }
        phoneNum.setEnabled(true);
        phoneNum.requestFocus();
    }

    private void tokeTimeout() {
        // Fetches a new wallet token with the SDK credentials and then repeats the code request,
        // whichever request had failed with 401.
        Api.getWallDefault(7)
                .getToken(BaseUtil.getWalletSDKName(), BaseUtil.WalletSDKPwd, "password", "wallet", "secret")
                .compose(RxHelper.<WallTokenbean>handleResult())
                .subscribe(new RxSubscriber<WallTokenbean>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(WallTokenbean bean) {
                        // expires_in must be numeric text or parseInt throws. The value is stored
                        // with the header, which is built from the token type, a space and the
                        // access token.
                        int time = Integer.parseInt(bean.getExpires_in());
                        AppApplication.setWalletHead(bean.getToken_type() + " " + bean.getAccess_token(), time);

                        JSONObject map = new JSONObject();
                        try {
                            map.put("channelcode", BaseUtil.WalletCode);
                            // before the first step is done the field only shows the masked old number
                            map.put("phone", isNext ? phoneNum.getText().toString() : AppApplication.getWalletItem().getPhone());
                            map.put("busitype", "5");
                            String sign = SignUtil.createSign(map);
                            map.put("sign", sign);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mPresenter.getVcodeRequest(map.toString());
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
    }

    @Override
    public void returnCheckcode(Object code) {
        hideProgressDialog();
        // A confirmed code in step one switches to the new-number form; in step two it goes on to
        // the actual change.
        if (isNext) {
            submit();
        } else {
            Next();
        }
    }
}
