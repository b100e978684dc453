/*
 * Checkout screen that pays the amount described by a Castplatbean. When the bean has a phone, the
 * money goes to that user; when it has an appcode, it pays a platform order. The user picks one of
 * three radio rows, and the choice sets payType and enables the pay button. An empty payType means
 * paying from the balance: the pay button opens a six-digit password dialog, which calls cast or
 * execept directly against the wallet API. Any other method goes through reCharge, which sends a
 * signed order via the presenter. Every onResume refreshes wallet info. The presenter answers
 * through returnWalletinfo, returnSucess or showErrorTip, and on "401" the screen fetches a new
 * token and queries again.
 */
package com.cyvimex.dalewang.ui.wallet.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ethanco.lib.PasswordInput;
import com.google.gson.Gson;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.api.ApiConstants;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.WalletInfo;
import com.cyvimex.dalewang.ui.wallet.bean.Castplatbean;
import com.cyvimex.dalewang.ui.wallet.bean.OpenWallbean;
import com.cyvimex.dalewang.ui.wallet.bean.WallTokenbean;
import com.cyvimex.dalewang.ui.wallet.contract.RechargeWalletContract;
import com.cyvimex.dalewang.ui.wallet.model.RechargeWalletModel;
import com.cyvimex.dalewang.ui.wallet.presenter.RechargeWalletPersenter;
import com.cyvimex.dalewang.ui.wallet.utils.SignUtil;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.WwyUtil;
import com.wevey.selector.dialog.PayDialog;

import java.text.DecimalFormat;

import mabeijianxi.camera.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CastplatActivity extends BaseActivity<RechargeWalletPersenter, RechargeWalletModel> implements RechargeWalletContract.View, View.OnClickListener {

    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.money)
    TextView money;
    @Bind(R.id.order_money)
    TextView orderMoney;
    @Bind(R.id.rd2)
    RadioButton rd2;
    @Bind(R.id.alpay)
    LinearLayout alpay;
    @Bind(R.id.rd1)
    RadioButton rd1;
    @Bind(R.id.wxpay)
    LinearLayout wxpay;
    @Bind(R.id.rd3)
    RadioButton rd3;
    @Bind(R.id.mypay)
    LinearLayout mypay;
    @Bind(R.id.bt_pay)
    Button bt_pay;
    @Bind(R.id.r3text)
    TextView r3text;
    @Bind(R.id.r3text_hint)
    TextView r3textHint;

    @Override
    public int getLayoutId() {
        return R.layout.castplat_lay;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    /**
     * The bean travels under the key "bean", which initView reads back. No activity is started
     * when BaseUtil.isFinished reports the caller as finished.
     */
    public static void startAction(Activity activity, Castplatbean bean) {
        if (!BaseUtil.isFinished(activity)) {
            Intent intent = new Intent(activity, CastplatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("bean", bean);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Set only by the radio listeners: "wxpay", "alipay", or "" for balance. Because initView
     * checks rd2 last, this already holds "alipay" when the screen first shows.
     */
    private String payType; //支付方式

    @Override
    public void initView() {
        // The button starts disabled; Checkpay is the only place that turns it on.
        WwyUtil.setButtonStyleDisable(bt_pay);
        // Precondition: the intent must carry extras with the "bean" key, as startAction provides.
        castplatbean = getIntent().getExtras().getParcelable("bean");
        assert castplatbean != null;
        // A non-empty phone selects the transfer case. The title then uses fixed text; otherwise
        // it shows the order title from the bean.
        if (!StringUtils.isEmpty(castplatbean.getPhone())) {
            name.setText("打赏");
        } else {
            name.setText(castplatbean.getOuttradetitle());
        }
        money.setText(castplatbean.getMoney());
        orderMoney.setText(castplatbean.getMoney());
        commonTitleBar.setMyCenterTitleStyle("云钱包收银平台");
        // Row clicks only check their radio. The radio's change listener does the real work, so
        // tapping an already selected row changes nothing.
        wxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rd1.isChecked()) {
                    rd1.setChecked(true);
                }
            }
        });
        alpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rd2.isChecked()) {
                    rd2.setChecked(true);
                }
            }
        });
        mypay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rd3.isChecked()) {
                    rd3.setChecked(true);
                }
            }
        });
        // Exclusivity is handled by hand: each listener unchecks the previous radio kept in
        // beforerd and resets its background. The uncheck fires that radio's listener with false,
        // which the if ignores, so the listeners do not loop.
        rd1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rd1.setBackgroundColor(Color.parseColor(BaseUtil.getEndColor()));
                    if (beforerd != null) {
                        beforerd.setChecked(false);
                        beforerd.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    beforerd = rd1;
                    payType = "wxpay";
                    Checkpay();
                }
            }
        });
        rd2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rd2.setBackgroundColor(Color.parseColor(BaseUtil.getEndColor()));
                    if (beforerd != null) {
                        beforerd.setChecked(false);
                        beforerd.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    beforerd = rd2;
                    payType = "alipay";
                    Checkpay();
                }
            }
        });
        rd3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rd3.setBackgroundColor(Color.parseColor(BaseUtil.getEndColor()));
                    if (beforerd != null) {
                        beforerd.setChecked(false);
                        beforerd.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    beforerd = rd3;
                    // The empty string is the balance marker that onClick and returnSucess both
                    // test for.
                    payType = "";  //余额支付
                    Checkpay();
                }
            }
        });
        dialog = new PayDialog(this);
        dialog.getPwd().setTextLenChangeListener(new PasswordInput.TextLenChangeListener() {
            @Override
            public void onTextLenChange(CharSequence charSequence, int i) {
                // Acts only once the sixth character is entered, closing the dialog before the
                // request. With a phone it routes to execept, else with an appcode to cast; if
                // both are empty, nothing is sent.
                if (charSequence != null && charSequence.toString().length() == 6) {
                    //支付
                    dialog.dismiss();
                    if (!StringUtils.isEmpty(castplatbean.getPhone())) { //打赏
                        execept(charSequence.toString());
                    } else if (!StringUtils.isEmpty(castplatbean.getAppcode())) { //平台收银
                        cast(charSequence.toString());
                    }
                }
            }
        });
        // The forgot-password link opens EdpwdActivity; onResume re-queries the wallet when the
        // user returns.
        dialog.getFogpwd().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //忘记密码
                startActivity(new Intent(mContext, EdpwdActivity.class));
            }
        });
        // Checking rd2 here fires its listener, which sets payType to "alipay" and enables the
        // button. Hiding the wxpay row leaves rd1 in place but gives the user no way to reach it.
        rd2.setChecked(true);
        wxpay.setVisibility(View.GONE);//隐藏微信支付
    }

    /**
     * Enables the button only when the bean has a non-empty amount and payType is non-null. An
     * empty payType counts as a choice, so balance payment enables it too.
     */
    private void Checkpay() {
        if (!StringUtils.isEmpty(castplatbean.getMoney()) && payType != null) {
            WwyUtil.setButtonStyleEnable(bt_pay);
            bt_pay.setEnabled(true);
        } else {
            WwyUtil.setButtonStyleDisable(bt_pay);
            bt_pay.setEnabled(false);
        }
    }

    private Castplatbean castplatbean;
    /**
     * The radio currently selected, or null before the first check; the next listener uses it to
     * clear the old selection.
     */
    private RadioButton beforerd;


    /**
     * Balance payments need the password dialog, shown with any earlier input cleared. Other
     * methods go straight to reCharge with no password.
     */
    @Override
    @OnClick(R.id.bt_pay)
    public void onClick(View v) {
        if ("".equals(payType)) {
            dialog.show();
            dialog.getPwd().Clear();
        } else {
            reCharge();
        }
    }

    /**
     * Platform payment from the balance, using the password typed in the dialog. A JSONException
     * is only printed, and the request is still sent with whatever fields were added before it.
     */
    private void cast(String pwd) {
        JSONObject map = new JSONObject();
        try {
            map.put("channelcode", BaseUtil.WalletCode);
            map.put("phone", AppApplication.getWalletItem().getPhone());
            map.put("username", AppApplication.getUserItem().getUsername());
            map.put("remark", castplatbean.getRemark());
            map.put("paypwd", pwd);
            map.put("money", castplatbean.getMoney());
            map.put("appcode", castplatbean.getAppcode());
            map.put("outtradeno", castplatbean.getOuttradeno());
            map.put("outtradetitle", castplatbean.getOuttradetitle());
            map.put("outtradedetail", castplatbean.getOuttradedetail());
            map.put("attachmsg", castplatbean.getAttachmsg());
            map.put("expiredtime", castplatbean.getExpiredtime());
            map.put("kkuserid", castplatbean.getKkuserid());
            // The sign is computed over every field already in the map, so any field put after
            // this line would not be covered by it.
            map.put("sign", SignUtil.createSign(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getWallDefault(7).walletCast(map.toString())
                .compose(RxHelper.<Object>handleResult())
                .subscribe(new RxSubscriber<Object>(this, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(Object s) {
                        // Only after the user confirms the alert does the screen post "PAYSUCCESS"
                        // for other listeners and close.
                        ShowAleryDialog("提示", "支付成功", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dismiss();
                                mRxManager.post("PAYSUCCESS", true);
                                finish();
                            }
                        });
                    }

                    @Override
                    protected void _onError(String message) {
                        // On failure the password dialog reopens empty, so the user can retry
                        // without leaving the screen.
                        ShowAleryDialog("提示", message, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dismiss();
                                dialog.show();
                                dialog.getPwd().Clear();
                            }
                        });
                    }
                });
    }

    /**
     * Transfer from the balance to the user named by the bean's name and phone. Unlike cast, a
     * failure here only closes the alert and does not reopen the password dialog.
     */
    private void execept(String pwd) {
        JSONObject map = new JSONObject();
        try {
            map.put("channelcode", BaseUtil.WalletCode);
            map.put("fromuserphone", AppApplication.getWalletItem().getPhone());
            map.put("fromusername", AppApplication.getUserItem().getUsername());
            map.put("tousername", castplatbean.getName());
            map.put("touserphone", castplatbean.getPhone());
            map.put("remark", castplatbean.getRemark());
            map.put("paypwd", pwd);
            map.put("money", castplatbean.getMoney());
            map.put("auid", castplatbean.getAuthorid());
            map.put("tid", castplatbean.getTid());
            map.put("type", castplatbean.getType());
            map.put("returnurl", ApiConstants.ServerAddress + "index.php");
            map.put("ruid", AppApplication.getUserItem().getUid());
            map.put("sign", SignUtil.createSign(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getWallDefault(7).wallerExcept(map.toString())
                .compose(RxHelper.<Object>handleResult())
                .subscribe(new RxSubscriber<Object>(this, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(Object s) {
                        ShowAleryDialog("提示", "打赏成功", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dismiss();
                                finish();
                                mRxManager.post("PAYSUCCESS", true);
                            }
                        });
                    }

                    @Override
                    protected void _onError(String message) {
                        ShowAleryDialog("提示", message, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dismiss();
                            }
                        });
                    }
                });
    }

    /**
     * Builds the order for the non-balance methods. busitype starts as "1" and is overwritten with
     * "3" for a transfer or "2" for a platform order. For example, a bean with both a phone and an
     * appcode takes the phone branch: it gets busitype "3", and appcode and outtradeno are not
     * sent.
     */
    private void reCharge() {
        JSONObject map = new JSONObject();
        try {
            map.put("channelcode", BaseUtil.WalletCode);
            map.put("phone", AppApplication.getWalletItem().getPhone());
            map.put("username", AppApplication.getUserItem().getUsername());
            map.put("paytype", payType);  //支付方式  微信=wxpay; 支付宝=alipay;  为空时就是余额
            map.put("money", castplatbean.getMoney());
            map.put("busitype", "1");
            if (!StringUtils.isEmpty(castplatbean.getPhone())) { //打赏
                map.put("tousername", castplatbean.getName());
                map.put("touserphone", castplatbean.getPhone());
                map.put("busitype", "3");
            } else if (!StringUtils.isEmpty(castplatbean.getAppcode())) {//平台收银
                map.put("appcode", castplatbean.getAppcode());
                map.put("outtradeno", castplatbean.getOuttradeno());
                map.put("busitype", "2");
            }
            map.put("auid", castplatbean.getAuthorid());
            map.put("tid", castplatbean.getTid());
            map.put("type", castplatbean.getType());
            map.put("returnurl", ApiConstants.ServerAddress + "index.php");
            map.put("ruid", AppApplication.getUserItem().getUid());

            map.put("kkuserid", castplatbean.getKkuserid());
            map.put("attachmsg", castplatbean.getAttachmsg());
            map.put("expiredtime", castplatbean.getExpiredtime());

            // Added last so the signature covers every field above, including the optional
            // kkuserid, attachmsg and expiredtime.
            map.put("sign", SignUtil.createSign(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The presenter reports the outcome through returnSucess or showErrorTip.
        mPresenter.getOrderRequest(map.toString());
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * "401" clears the stored wallet header and starts a token refresh. Any other message is
     * treated as a wallet that is not opened yet: the screen shows a toast, opens
     * OpenWalletActivity and closes itself.
     */
    @Override
    public void showErrorTip(String msg) {
        if ("401".equals(msg)) {
            AppApplication.setWalletHead(null, 0);
            tokeTimeout(); //token过期重新获取
        } else { //没有开通云钱包
            ToastUitl.showShort("您未开通云钱包，请先开通！");
            startActivity(new Intent(this, OpenWalletActivity.class));
            finish();
        }
    }

    /**
     * Requests a new token, then stores "token_type access_token" as the wallet header with
     * expires_in parsed as an int. For example, "bearer", "abc" and "7200" give "bearer abc" and
     * 7200. It then repeats the wallet query; errors are ignored.
     */
    private void tokeTimeout() {
        Api.getWallDefault(7).getToken(BaseUtil.getWalletSDKName(), BaseUtil.WalletSDKPwd, "password", "wallet", "secret")
                .compose(RxHelper.<WallTokenbean>handleResult())
                .subscribe(new RxSubscriber<WallTokenbean>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(WallTokenbean wallTokenbean) {
                        int s = Integer.parseInt(wallTokenbean.getExpires_in());
                        AppApplication.setWalletHead(wallTokenbean.getToken_type() + " " + wallTokenbean.getAccess_token(), s);
                        queryWalletinfo();
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
    }

    private PayDialog dialog;

    /**
     * For a balance payment the cached balance is lowered locally and formatted to two decimals.
     * For example, "100.5" minus "20" becomes "80.50". Every success then posts "PAYSUCCESS" and
     * closes the screen.
     */
    @Override
    public void returnSucess() {
        if (payType.equals("")) { //修改本地余额
            DecimalFormat df = new DecimalFormat("##0.00");
            AppApplication.getWalletItem().setBalance(df.format(Double.parseDouble(AppApplication.getWalletItem().getBalance()) - Double.parseDouble(castplatbean.getMoney())));
        }
        mRxManager.post("PAYSUCCESS", true);
        finish();
    }

    /**
     * Caches the fresh wallet info globally. When the balance is below the amount, the balance row
     * is disabled and its radio hidden, the label is greyed, and the hint shows the balance. For
     * example, a balance of "5.00" against "10" shows "5.00" in the hint.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void returnWalletinfo(WalletInfo walletInfo) {
        AppApplication.setWalletItem(walletInfo);
        if (Double.parseDouble(AppApplication.getWalletItem().getBalance()) < Double.parseDouble(castplatbean.getMoney())) {//余额不足
            mypay.setEnabled(false);
            rd3.setVisibility(View.GONE);
            r3text.setTextColor(getResources().getColor(R.color.gray_99));
            r3textHint.setText("您的余额不足(" + AppApplication.getWalletItem().getBalance() + ")");
        }
    }

    /**
     * The bean is serialized once to build the JSON that gets signed, then serialized again after
     * setSign, so the request carries the channel code, username and signature.
     */
    private void queryWalletinfo() {
        OpenWallbean bean = new OpenWallbean();
        bean.setChannelcode(BaseUtil.WalletCode);
        bean.setUsername(AppApplication.getUserItem().getUsername());
        try {
            JSONObject map = new JSONObject(new Gson().toJson(bean));
            bean.setSign(SignUtil.createSign(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mPresenter.RequestWalletPresenter(new Gson().toJson(bean));
    }

    /**
     * Refreshes the wallet on every return to the screen, for example after the password page, so
     * the balance check and cached balance stay current.
     */
    @Override
    protected void onResume() {
        super.onResume();
        queryWalletinfo();
    }
}
