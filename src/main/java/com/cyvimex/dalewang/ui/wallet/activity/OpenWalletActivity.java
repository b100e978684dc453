/*
 * Screen for opening a wallet: it collects a phone number, a pay password and an SMS code, signs
 * each request with SignUtil, and drives a presenter whose callbacks chain the steps. Submit first
 * makes sure a wallet authorization header exists, fetching a token when AppApplication has none,
 * then verifies the code, then sends the open request. Success stores the WalletInfo and moves to
 * WalletActivity. A "401" error clears the stored header and fetches a token outside the
 * presenter, which then requests a new code; the header in AppApplication decides which path
 * submit takes.
 */
package com.cyvimex.dalewang.ui.wallet.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.WalletInfo;
import com.cyvimex.dalewang.ui.bbs.activity.ThreadInfoActivity;
import com.cyvimex.dalewang.ui.fivecard.activity.FiveAgreementActivity;
import com.cyvimex.dalewang.ui.wallet.bean.OpenWallbean;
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

public class OpenWalletActivity extends BaseActivity<OpenWalletPersenter, OpenWalletModel> implements OpenWalletContract.View, View.OnClickListener {
    @Bind(R.id.bt_submit)
    Button bt_submit;
    @Bind(R.id.phone_num)
    EditText phoneNum;
    @Bind(R.id.tv_getcode)
    TextView tvGetcode;
    @Bind(R.id.pay_pwd)
    EditText payPwd;
    @Bind(R.id.bing)
    TextView bing;
    @Bind(R.id.agreement)
    TextView agreement;
    @Bind(R.id.ed_code)
    EditText ed_code;
    @Override
    public int getLayoutId() {
        return R.layout.open_wallet_lay;
    }
    @Override
    public void initPresenter() {
        // Links the presenter to this view and the model; every mPresenter request below depends
        // on this link.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        commonTitleBar.setMyCenterTitleStyle("开通云钱包");


        WwyUtil.setButtonStyle1(bt_submit);
        bing.setTextColor(BaseUtil.getEndColor_int());
        agreement.setTextColor(BaseUtil.getEndColor_int());
        bing.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so at most one toast
     * appears. A non-empty number rejected by IsTelephone returns false with no toast from this
     * method.
     */
    private boolean checkInfo() {
        if (StringUtils.isEmpty(phoneNum.getText().toString())) {
            ToastUitl.showError( "请输入您的手机号码！");
            return false;
        } else if (!(BaseUtil.IsTelephone(phoneNum.getText().toString()))) {
            return false;
        } else if (StringUtils.isEmpty(payPwd.getText().toString())) {
            ToastUitl.showError( "请输入支付密码！");
            return false;
        } else if (StringUtils.isEmpty(ed_code.getText().toString())) {
            ToastUitl.showError( "请输入验证码！");
            return false;
        }
return true;
    }


    // 校验验证码, 通过后 returnCheckcode 开通钱包
    private void checkCode() {
        // The signature is computed over channelcode, phone, busitype and code before sign is
        // added, so the sign key never feeds into its own value. On a JSONException the sign is
        // skipped, but the map is still sent.
        JSONObject map=new JSONObject();
        try {
            map.put("channelcode", BaseUtil.WalletCode);
            map.put("phone",phoneNum.getText().toString());
            map.put("busitype", "0");
            map.put("code", ed_code.getText().toString());
            String toget= SignUtil.createSign(map);
            map.put("sign",toget);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mPresenter.checkVcodeRequest(map.toString());
    }

    private void toOpen() {
        // The username comes from the logged-in user in AppApplication, so getUserItem must be
        // non-null when this runs.
        OpenWallbean openWallbean = new OpenWallbean();
        openWallbean.setChannelcode(BaseUtil.WalletCode);
        openWallbean.setPhone(phoneNum.getText().toString());
        openWallbean.setPaypwd(payPwd.getText().toString());
        openWallbean.setUsername(AppApplication.getUserItem().getUsername());
        try {
            JSONObject map= null;
            // The bean is serialized with Gson and reparsed into a JSONObject only to compute the
            // signature over its fields. The bean is then serialized again, now carrying the sign.
            map = new JSONObject(new Gson().toJson(openWallbean));
            String toget= SignUtil.createSign(map);
            openWallbean.setSign(toget);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mPresenter.OpenWalletRequest(new Gson().toJson(openWallbean));


    }

    @Override
    @OnClick({R.id.tv_getcode, R.id.bt_submit,R.id.bing,R.id.agreement})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                // Requesting a code needs only the phone; an empty or invalid number sends
                // nothing.
                if (StringUtils.isEmpty(phoneNum.getText().toString())) {
                    ToastUitl.showError( "请输入您的手机号码！");
                } else if (BaseUtil.IsTelephone(phoneNum.getText().toString())) {
                    BaseUtil.doubleClick(tvGetcode);
                    JSONObject map=new JSONObject();
                    try {
                        map.put("channelcode", BaseUtil.WalletCode);
                        map.put("phone",phoneNum.getText().toString());
                        map.put("busitype", "0");
                        String toget= SignUtil.createSign(map);
                        map.put("sign",toget);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Signed like checkCode's map but without the code field. The countdown starts
                    // later, in returnVcode, once the server answers.
                    mPresenter.getVcodeRequest(map.toString());

                }
                break;
            case R.id.agreement:
                Intent intent=new Intent(OpenWalletActivity.this, FiveAgreementActivity.class);
                // setClass replaces the component given to the constructor, so ThreadInfoActivity
                // is what starts, receiving the title and url extras.
                intent.setClass(mContext, ThreadInfoActivity.class);
                intent.putExtra("title", "云钱包协议");
                intent.putExtra("url","https://wallet.example/wallet/agreement/mobile");
                startActivity(intent);
                break;
            case R.id.bt_submit:
                // Both branches validate with checkInfo first. With no stored header, submit
                // fetches a token with the SDK credentials, and returnToken then saves it and
                // calls checkCode. With a header, submit goes straight to checkCode.
                if (AppApplication.getWalletHead() == null) {
                    if (checkInfo()) {
                        JSONObject map=new JSONObject();
                        try {
                            map.put("username", BaseUtil.getWalletSDKName());
                            map.put("password",BaseUtil.WalletSDKPwd);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mPresenter.getTokenRequest(map.toString());
                    }
                } else {
                    if (checkInfo()) {
                        checkCode();
                    }

                }
                break;
            case R.id.bing:
                startActivity(new Intent(OpenWalletActivity.this, BindingActivity.class));
                // finish removes this screen, so pressing back from BindingActivity does not
                // return here.
                finish();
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
        hideProgressDialog();
        // Only the exact message "401" triggers recovery. Any other error just closes the dialog,
        // and msg is not shown.
        if("401".equals(msg)){
            AppApplication.setWalletHead(null,0);
            tokeTimeout();
        }

    }

    // Fetches a fresh wallet token, then requests the verification code again
    private void tokeTimeout() {
        // This token call goes straight to Api and bypasses the presenter; its result is handled
        // in the subscriber below.
        Api.getWallDefault(7)
                .getToken(BaseUtil.getWalletSDKName(),BaseUtil.WalletSDKPwd,"password","wallet","secret")
                .compose(RxHelper.<WallTokenbean>handleResult())
                .subscribe(new RxSubscriber<WallTokenbean>(mContext, false) {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(WallTokenbean s) {
                        // parseInt throws NumberFormatException on a non-numeric expires_in. The
                        // header is the token type, a space and the access token, and times is
                        // stored as received.
                        int times=Integer.parseInt(s.getExpires_in());
                        AppApplication.setWalletHead(s.getToken_type()+" "+s.getAccess_token(),times);
                        JSONObject map=new JSONObject();
                        try {
                            map.put("channelcode", BaseUtil.WalletCode);
                            map.put("phone",phoneNum.getText().toString());
                            map.put("busitype", "0");
                            String toget= SignUtil.createSign(map);
                            map.put("sign",toget);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // After recovery a new code is requested; the submit step itself is not
                        // retried.
                        mPresenter.getVcodeRequest(map.toString());
                    }

                    // Failures of this refresh are ignored, leaving the header null, so the next
                    // submit fetches a token through the presenter.
                    @Override
                    protected void _onError(String message) {

                    }
                });
    }
    @Override
    public void returnResult(WalletInfo payResultbean) {
        // A null result does nothing and leaves the user on this screen.
        if (payResultbean != null) {
            AppApplication.setWalletItem(payResultbean);
            Intent intent = new Intent(OpenWalletActivity.this, WalletActivity.class);
            startActivity(intent);
            finish();
        }


    }

    @Override
    public void returnToken(WallTokenbean bean) {
        // expires_in is divided by 60 before it is stored, with integer division: "7200" gives
        // 120, and "90" gives 1.
        int times = Integer.parseInt(bean.getExpires_in()) / 60;
        AppApplication.setWalletHead(bean.getToken_type() + " " + bean.getAccess_token(), times);
        checkCode();
    }

    @Override
    public void returnVcode(String data) {
        // A new timer on tvGetcode is created on each successful send, so the countdown starts
        // only after the server confirms.
        CountDownTimerUtils timerUtils = new CountDownTimerUtils(tvGetcode, 60000, 1000, this);
        timerUtils.start();

    }

    @Override
    public void returnCheckcode(Object data) {
        // Reached only after checkVcodeRequest succeeds; data is ignored and the open request
        // follows.
        toOpen();
    }
}
