/*
 * Lets the user withdraw part of the cached wallet balance. The user picks one of two payout
 * channels, enters an amount that is capped at the balance, and confirms with a six-digit
 * password; a signed request then goes to the wallet API. The text watcher and the radio listeners
 * set the price and payType fields, and Checkpay reads both to decide whether the submit button is
 * enabled. When queryData gets a 401 error, tokeTimeout fetches a new token and resubmits with the
 * same password. On success the cached balance is updated and a result screen replaces this one.
 */
package com.cyvimex.dalewang.ui.wallet.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ethanco.lib.PasswordInput;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonwidget.StatusBarCompat;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.ui.wallet.bean.WallTokenbean;
import com.cyvimex.dalewang.ui.wallet.bean.Withdrawbean;
import com.cyvimex.dalewang.ui.wallet.utils.SignUtil;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.WwyUtil;
import com.cyvimex.dalewang.widget.MyToolbar;
import com.wevey.selector.dialog.PayDialog;

import java.text.DecimalFormat;

import mabeijianxi.camera.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalsActivcity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.toolbar)
    MyToolbar mToolbar;
    @Bind(R.id.top_ly)
    FrameLayout top_ly;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.rd_ly)
    RadioGroup rd_ly;
    @Bind(R.id.rd1)
    RadioButton rd1;
    @Bind(R.id.rd2)
    RadioButton rd2;
    @Bind(R.id.bt_pay)
    Button bt_pay;
    @Bind(R.id.price_pay)
    EditText price_pay;
    @Bind(R.id.wxpay)
    LinearLayout wxpay;
    @Bind(R.id.alpay)
    LinearLayout alpay;
    @Bind(R.id.all)
    TextView all;
    @Bind(R.id.total_money)
    TextView totalMoney;
    @Bind(R.id.price_info)
    TextView price_info;
    /**
     * Channel code sent as type. rd2 sets "1" and rd1 sets "2". The success screen labels "1" with
     * the first channel name and any other value with the second.
     */
    private String payType;//支付方式 1：支付宝 2：微信
    /**
     * Amount text as typed, or the balance string after clamping. It is null whenever the input is
     * empty, cannot be parsed, or is not above zero.
     */
    private String price;//提现金额
    private PayDialog dialog;


    @Override
    public int getLayoutId() {
        return R.layout.withdrawals_lay;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        hideTitle();
        all.setTextColor(BaseUtil.getEndColor_int());
        totalMoney.setText(AppApplication.getWalletItem().getBalance());
        price_info.setText(AppApplication.getWalletItem().getWithdrawnote());
        // The button starts disabled because price and payType are not set yet. Only Checkpay
        // enables it again.
        WwyUtil.setButtonStyleDisable(bt_pay);
        bt_pay.setEnabled(false);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (Build.VERSION.SDK_INT >= 19) {
            top_ly.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        }
        title.setText("提现");
        mToolbar.setTitle("");
        mToolbar.setNavigationIcon(R.mipmap.btn_back);

        top_ly.setBackground(BaseUtil.drawSystemBar(this, BaseUtil.getStartColor(), BaseUtil.getEndColor()));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Tapping either row only checks its radio, and the check listeners below do the real
        // work.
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

        // Each listener unchecks the other radio, recolours both, sets payType and rechecks the
        // button. The other radio's listener then fires with isChecked false and does nothing.
        rd1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rd1.setBackgroundColor(Color.parseColor(BaseUtil.getEndColor()));
                    rd2.setChecked(false);
                    rd2.setBackgroundColor(getResources().getColor(R.color.white));
                    payType = "2";
                    Checkpay();
                }
            }
        });
        rd2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rd2.setBackgroundColor(Color.parseColor(BaseUtil.getEndColor()));
                    rd1.setChecked(false);
                    rd1.setBackgroundColor(getResources().getColor(R.color.white));
                    payType = "1";
                    Checkpay();
                }
            }
        });

        price_pay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A parse error counts as invalid, so text such as "." clears price instead of
                // crashing.
                boolean valid = false;
                try {
                    valid = !StringUtils.isEmpty(s.toString()) && Float.parseFloat(s.toString()) > 0;
                } catch (NumberFormatException e) {
                    valid = false;
                }
                if (valid) {
                    price=s.toString();
                    // With a balance of "50.00", typing 80 rewrites the field to "50.00". That
                    // runs this watcher again, and since 50 is not greater than 50, the second
                    // pass only enables the button.
                    if (Double.parseDouble(price)>Double.parseDouble(AppApplication.getWalletItem().getBalance())){
                        price=AppApplication.getWalletItem().getBalance();
                        price_pay.setText(price);
                    }
                    Checkpay();
                } else {
                    price = null;
                    Checkpay();
                }
            }
        });

        // The minimum is only shown as a hint here. It is enforced when the submit button is
        // pressed.
        price_pay.setHint("最低提现" + AppApplication.getWalletItem().getDrawlimit() + "元");

        dialog = new PayDialog(this);
        // The request is sent as soon as the sixth digit is entered, with no separate confirm
        // step. The dialog closes first, and the error path reopens it.
        dialog.getPwd().setTextLenChangeListener(new PasswordInput.TextLenChangeListener() {
            @Override
            public void onTextLenChange(CharSequence s, int len) {
                if (s != null && s.toString().length() == 6) {
                    dialog.dismiss();
                    queryData(s.toString());
                }
            }
        });

        dialog.getFogpwd().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, EdpwdActivity.class));
            }
        });

        // This runs last so that the rd2 listener is already attached. Checking rd2 here sets
        // payType to "1" as the default and calls Checkpay.
        rd2.setChecked(true);
    }

    /**
     * Enables the button only when both an amount and a channel are set, for example after typing
     * 10 with the default channel selected. Clearing the amount disables it again.
     */
    private void Checkpay(){
        if (!StringUtils.isEmpty(price) && !StringUtils.isEmpty(payType)) {
            WwyUtil.setButtonStyleEnable(bt_pay);
            bt_pay.setEnabled(true);
        } else {
            WwyUtil.setButtonStyleDisable(bt_pay);
            bt_pay.setEnabled(false);
        }
    }

    @OnClick({R.id.bt_pay, R.id.all})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.all:
                // Copying the displayed balance into the field goes through the text watcher,
                // which sets price and updates the button.
                price_pay.setText(totalMoney.getText());
                break;
            case R.id.bt_pay:
                // This is reachable only while the button is enabled, so price is non-empty and
                // above zero. An amount below drawlimit, such as 5 against a limit of 10, stops
                // here with an alert and no password dialog.
                if (Double.parseDouble(price)<Double.parseDouble(AppApplication.getWalletItem().getDrawlimit())){
                    ShowAleryDialog("提示","提现金额小于最小提现金额"+AppApplication.getWalletItem().getDrawlimit()+"元","确定",null);
                    return;
                }

                dialog.show();
                dialog.getPwd().Clear();
                break;

        }
    }

    //提现
    private void queryData(final String pwd) {
        //创建DecimalFormat对象，同时设定格式
        DecimalFormat df = new DecimalFormat("##0.00");
        // The sign entry is added last, so createSign receives a map that holds every other field
        // and no sign entry.
        JSONObject map = new JSONObject();
        try {
            map.put("channelcode", BaseUtil.WalletCode);
            map.put("phone", AppApplication.getWalletItem().getPhone());
            map.put("username", AppApplication.getUserItem().getUsername());
            map.put("type", payType);
            // The amount is formatted with two decimals, so 5 becomes "5.00" and 0.5 becomes
            // "0.50".
            map.put("money", df.format(Float.parseFloat(price)));
            map.put("paypwd", pwd);
            map.put("sign", SignUtil.createSign(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Api.getDefault(7).walletWithdraw(map.toString()).compose(RxHelper.handleResult()).subscribe(new RxSubscriber<Withdrawbean>(mContext, false) {
            @Override
            public void onCompleted() {
            }

            @Override
            protected void _onNext(Withdrawbean s) {
                DecimalFormat df = new DecimalFormat("##0.00");
                // The returned balance is stored on the shared wallet item in the same two-decimal
                // form.
                AppApplication.getWalletItem().setBalance(df.format(Float.parseFloat(s.getAccountbalance())));
                PaySuccessActivity.startAction(WithdrawalsActivcity.this, price, payType.equals("1") ? "支付宝" : "微信", false,s.getWithdrawsuccessnote());
                finish();
            }

            @Override
            protected void _onError(String message) {
                // A "401" message clears the wallet header and passes the same password to
                // tokeTimeout, which gets a new token and calls queryData again.
                if ("401".equals(message)) {
                    AppApplication.setWalletHead(null, 0);
                    tokeTimeout(pwd);
                } else {
                    // Any other error is shown in an alert. Its confirm action reopens the
                    // password dialog with an empty input for another try.
                    ShowAleryDialog("提示", message, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dia, int which) {
                            dismiss();
                            dialog.show();
                            dialog.getPwd().Clear();
                        }
                    });
                }
            }
        });
    }


    //获取token
    private void tokeTimeout(final String pwd) {
        Api.getWallDefault(7).getToken(BaseUtil.getWalletSDKName(), BaseUtil.WalletSDKPwd, "password", "wallet", "secret").compose(RxHelper.handleResult()).subscribe(new RxSubscriber<WallTokenbean>(mContext, false) {
            @Override
            public void onCompleted() {
            }

            @Override
            protected void _onNext(WallTokenbean bean) {
                int validMinutes = Integer.parseInt(bean.getExpires_in());
                // The header value is the token type and the access token joined by one space,
                // stored together with the parsed expires_in.
                AppApplication.setWalletHead(bean.getToken_type() + " " + bean.getAccess_token(), validMinutes);
                //重新获取数据
                queryData(pwd);
            }

            @Override
            protected void _onError(String message) {
            }
        });
    }

}
