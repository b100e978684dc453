/*
 * Recharge screen. The user picks one of eight fixed amounts from a four-column grid and a payment
 * channel through two radio buttons, and bt_pay is enabled only when both price and payType are
 * set. Pressing bt_pay builds a signed JSON order and passes it to the presenter. A "401" error
 * clears the wallet header, fetches a new token and resends the order. On success the cached
 * balance grows by price, and PaySuccessActivity opens before this screen finishes.
 */
package com.cyvimex.dalewang.ui.wallet.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonwidget.StatusBarCompat;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.WalletInfo;
import com.cyvimex.dalewang.ui.wallet.adapter.PriceAdapter;
import com.cyvimex.dalewang.ui.wallet.bean.Pricebean;
import com.cyvimex.dalewang.ui.wallet.bean.WallTokenbean;
import com.cyvimex.dalewang.ui.wallet.contract.RechargeWalletContract;
import com.cyvimex.dalewang.ui.wallet.model.RechargeWalletModel;
import com.cyvimex.dalewang.ui.wallet.presenter.RechargeWalletPersenter;
import com.cyvimex.dalewang.ui.wallet.utils.SignUtil;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.WwyUtil;
import com.cyvimex.dalewang.widget.MyToolbar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Description:充值
 */
public class RechargeActivity extends BaseActivity<RechargeWalletPersenter, RechargeWalletModel> implements RechargeWalletContract.View, View.OnClickListener {
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private PriceAdapter priceAdapter;
    /**
     * Holds the item list last built by initItem. initItem also assigns this field itself.
     */
    private List<Pricebean> list;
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
    @Bind(R.id.alpay)
    LinearLayout alpay;
    @Bind(R.id.wxpay)
    LinearLayout wxpay;
    @Bind(R.id.bt_pay)
    Button bt_pay;
    @Bind(R.id.total_money)
    TextView totalMoney;
    /**
     * Value string of the selected amount, such as "5.00". It is null until an item is chosen.
     */
    private String price;
    /**
     * Set to "wxpay" or "alipay" by the radio listeners and sent as the order's paytype.
     */
    private String payType;


    @Override
    public int getLayoutId() {
        return R.layout.recharge_lay;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        hideTitle();
        // The button starts disabled, and only Checkpay can enable it.
        WwyUtil.setButtonStyleDisable(bt_pay);
        totalMoney.setText(AppApplication.getWalletItem().getBalance());
        bt_pay.setEnabled(false);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // From KitKat on, the header is padded by the status bar height so the toolbar sits below
        // the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            top_ly.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        }
        title.setText("充值");
        mToolbar.setTitle("");
        mToolbar.setNavigationIcon(R.mipmap.btn_back);
        top_ly.setBackground(BaseUtil.drawSystemBar(this, BaseUtil.getStartColor(), BaseUtil.getEndColor()));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // With four columns, the eight amounts fill two rows.
        GridLayoutManager mgr = new GridLayoutManager(this, 4);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mgr);
        priceAdapter = new PriceAdapter(initItem());
        mRecyclerView.setAdapter(priceAdapter);
        // Tapping a channel row only checks its radio button. The check listener below does the
        // rest of the work.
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
        // The two buttons are kept exclusive here by hand. Checking one unchecks the other, swaps
        // the highlight colours, sets payType and re-evaluates bt_pay.
        rd1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rd1.setBackgroundColor(Color.parseColor(BaseUtil.getEndColor()));
                    rd2.setChecked(false);
                    rd2.setBackgroundColor(getResources().getColor(R.color.white));
                    payType = "wxpay";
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
                    payType = "alipay";
                    Checkpay();
                }
            }
        });
        // Receives the tapped grid position. The list is rebuilt fresh, which clears the previous
        // check. For example, position 2 checks "20元" and sets price to "20.00". The position must
        // be 0 to 7, or list.get throws.
        mRxManager.on("NOTIFY_ADAPTER", new Action1<Integer>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void call(Integer position) {
                list = initItem();
                Pricebean pos = list.get(position);
                pos.setIscheck(true);
                list.set(position, pos);
                price = pos.getVlue();
                priceAdapter.setNewData(list);
                Checkpay();
                bt_pay.setText("立即支付 " + pos.getName());
            }
        });

        // Checking rd2 fires its listener and sets payType to "alipay". At that moment price is
        // still null, so Checkpay keeps bt_pay disabled. Hiding the wxpay row leaves only this
        // channel to choose.
        rd2.setChecked(true);
        wxpay.setVisibility(View.GONE);
        // Preselects the first amount, so price becomes "5.00". The Checkpay call below then finds
        // both values set and enables the button.
        list = initItem();
        Pricebean pos = list.get(0);
        pos.setIscheck(true);
        list.set(0, pos);
        price = pos.getVlue();
        priceAdapter.setNewData(list);
        Checkpay();

        bt_pay.setText("立即支付 " + pos.getName());
    }


    /**
     * Each call returns a new list of eight unchecked items, given as checked flag, label and
     * value, and also stores it in list.
     */
    private List<Pricebean> initItem() {
        list = new ArrayList<>();
        list.add(new Pricebean(false, "5元", "5.00"));
        list.add(new Pricebean(false, "10元", "10.00"));
        list.add(new Pricebean(false, "20元", "20.00"));
        list.add(new Pricebean(false, "30元", "30.00"));
        list.add(new Pricebean(false, "50元", "50.00"));
        list.add(new Pricebean(false, "100元", "100.00"));
        list.add(new Pricebean(false, "200元", "200.00"));
        list.add(new Pricebean(false, "500元", "500.00"));
        return list;
    }


    /**
     * Requires both price and payType to be non-empty. For example, during initView price is null
     * at the rd2 check, so the button is disabled, and both are set at the later call, so it is
     * enabled.
     */
    private void Checkpay() {
        if (StringUtils.isEmpty(price) || StringUtils.isEmpty(payType)) {
            WwyUtil.setButtonStyleDisable(bt_pay);
            bt_pay.setEnabled(false);
        } else {
            WwyUtil.setButtonStyleEnable(bt_pay);
            bt_pay.setEnabled(true);
        }
    }

    /**
     * Fills the six order fields and then signs them. The sign is computed from the object before
     * "sign" is added, so it is not part of its own input.
     */
    @Override
    @OnClick({R.id.bt_pay})
    public void onClick(View v) {
        JSONObject object = new JSONObject();
        try {
            object.put("channelcode", BaseUtil.WalletCode);
            object.put("phone", AppApplication.getWalletItem().getPhone());
            object.put("username", AppApplication.getUserItem().getUsername());
            object.put("busitype", "1");
            object.put("paytype", payType);
            object.put("money", price);
            String sign = SignUtil.createSign(object);
            object.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The presenter reports back through returnSucess on success or showErrorTip on failure.
        mPresenter.getOrderRequest(object.toString());
    }


    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // A message of exactly "401" is treated as an expired wallet token. The header is reset to
        // null with zero validity and then refreshed. Other messages are ignored.
        if ("401".equals(msg)) {
            AppApplication.setWalletHead(null, 0);
            tokeTimeout();
        }
    }

    private void tokeTimeout() {
        Api.getWallDefault(7)
                .getToken(BaseUtil.getWalletSDKName(), BaseUtil.WalletSDKPwd, "password", "wallet", "secret")
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<WallTokenbean>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(WallTokenbean bean) {
                        // expires_in must be an integer string, or parseInt throws. The stored
                        // header is the token type, a space, then the access token.
                        int validMinutes = Integer.parseInt(bean.getExpires_in());
                        AppApplication.setWalletHead(bean.getToken_type() + " " + bean.getAccess_token(), validMinutes);
                        // Rebuilds the order from the current payType and price, so the retry
                        // sends whatever is selected now, signed the same way as in onClick.
                        JSONObject object = new JSONObject();
                        try {
                            object.put("channelcode", BaseUtil.WalletCode);
                            object.put("phone", AppApplication.getWalletItem().getPhone());
                            object.put("username", AppApplication.getUserItem().getUsername());
                            object.put("busitype", "1");
                            object.put("paytype", payType);
                            object.put("money", price);
                            String sign = SignUtil.createSign(object);
                            object.put("sign", sign);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mPresenter.getOrderRequest(object.toString());
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
    }

    @Override
    public void returnSucess() {
        // "##0.00" always gives two decimals and at least one integer digit. For example, a
        // balance of "12.5" plus price "20.00" gives 32.5, stored as "32.50", and 0.5 would be
        // shown as "0.50".
        DecimalFormat df = new DecimalFormat("##0.00");

        AppApplication.getWalletItem().setBalance(df.format(Double.parseDouble(AppApplication.getWalletItem().getBalance())
                + Double.parseDouble(price)));
        // Passes the amount and a channel label chosen by payType, where "alipay" picks one label
        // and anything else the other. Calling finish afterwards removes this screen from the back
        // stack.
        PaySuccessActivity.startAction(this, price, payType.equals("alipay") ? "支付宝" : "微信", true, null);
        finish();
    }

    @Override
    public void returnWalletinfo(WalletInfo bean) {

    }
}
