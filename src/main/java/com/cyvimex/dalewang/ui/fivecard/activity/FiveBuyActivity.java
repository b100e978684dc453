/*
 * Screen where the user either pays for a card-rights period or activates one with a redemption
 * code. initView reads the CardInfo extra, builds one selectable row per price option and sets up
 * the Ping++ payment channels. Two checkboxes act as a mode switch recorded in isbuy, while the
 * price rows record the chosen entry in checkindex and the last checked button in oldview. On
 * confirm, buy mode calls queryOrder, which fills orderNo, amoumt and duration and then calls
 * buy() to open the payment selector; activate mode sends the typed code through queryData. Both
 * success paths post the OPEN_FIVECARD event and close the screen from a dialog.
 */
package com.cyvimex.dalewang.ui.fivecard.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.api.ApiConstants;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.ActCardInfo;
import com.cyvimex.dalewang.bean.CardInfo;
import com.cyvimex.dalewang.bean.OrderInfo;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.pingplusplus.android.PingppLog;
import com.pingplusplus.libone.PaymentHandler;
import com.pingplusplus.libone.PingppOne;

import mabeijianxi.camera.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FiveBuyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Charge endpoint handed to PingppOne.showPaymentChannels together with the bill JSON built in
     * buy().
     */
    public static final String URL = ApiConstants.SHOP_PAY;
    private TextView agreement, sure;
    private RadioButton oldview;
    private LinearLayout mRadioGroup;
    private CheckBox five_open_check_buy, five_open_check, five_open_ok;
    private RelativeLayout ly_buy, ly_jh;

    private EditText buy_act;
    /**
     * -1 means no duration row has been picked yet. The confirm handler refuses to order while it
     * is -1, and the row listener sets it to the row's position in cardInfo.getPrice().
     */
    private int checkindex = -1;
    private CardInfo cardInfo;
    /**
     * True for buy mode and false for activate mode. It starts false, matching the highlight that
     * initView gives five_open_check.
     */
    private boolean isbuy = false;
    /**
     * Written by queryOrder's success callback and read by buy(), so buy() is only meaningful
     * after an order has come back.
     */
    private String orderNo, amoumt, duration;

    @Override
    public int getLayoutId() {
        return R.layout.five_buy;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // The screen needs this extra: the loop below iterates its price list and the agreement
        // link reads its message.
        cardInfo = (CardInfo) getIntent().getSerializableExtra("ibean");
        commonTitleBar.setTitle("开通权益");
        buy_act = (EditText) findViewById(R.id.buy_act);
        // Tapping the code field switches to activate mode, so the typed code is what confirm will
        // submit.
        buy_act.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                five_open_check.setBackgroundColor(BaseUtil.getEndColor_int());
                five_open_check_buy.setBackgroundColor(getResources().getColor(R.color.white));
                five_open_check_buy.setChecked(false);
                five_open_check.setChecked(true);
                isbuy = false;

            }
        });
        agreement = (TextView) findViewById(R.id.agreement);
        agreement.setOnClickListener(this);
        sure = (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(this);
        sure.setBackgroundDrawable(BaseUtil.createShape(1, 15, getResources().getColor(R.color.white), BaseUtil.getEndColor_int()));
        mRadioGroup = (LinearLayout) findViewById(R.id.mRadioGroup);
        ly_buy = (RelativeLayout) findViewById(R.id.ly_buy);
        ly_jh = (RelativeLayout) findViewById(R.id.ly_jh);
        five_open_check_buy = (CheckBox) findViewById(R.id.five_open_check_buy);
        five_open_check = (CheckBox) findViewById(R.id.five_open_check);
        five_open_check.setBackgroundColor(BaseUtil.getEndColor_int());
        five_open_ok = (CheckBox) findViewById(R.id.five_open_ok);
        ly_buy.setOnClickListener(this);
        ly_jh.setOnClickListener(this);
        five_open_check_buy.setOnClickListener(this);
        five_open_check.setOnClickListener(this);
        // One row per price entry. The loop index is captured by initRd, so checkindex maps
        // straight back into cardInfo.getPrice().
        for (int i = 0; i < cardInfo.getPrice().size(); i++) {
            String name = "时长" + cardInfo.getPrice().get(i).getDuration() + "天";
            // Pads the label by the length of the duration text: one digit gets a full-width
            // space, two digits a normal space and longer values nothing. For example, "时长7天"
            // gains a wide space while "时长365天" stays as is, so the price columns start closer
            // together.
            switch (cardInfo.getPrice().get(i).getDuration().length()) {
                case 1:
                    name += "　";
                    break;
                case 2:
                    name += " ";
                    break;
            }
            SpannableString text = new SpannableString(name + "  ￥" + cardInfo.getPrice().get(i).getPrice());// 修改价格部分的字体颜色

            // The span runs from the end of the padded label to the end of the text, so only the "
            // ￥price" part takes the font_7 colour. For "时长30天 " that is from index 6 to the end.
            text.setSpan(
                    new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_7)),
                    name.length(),
                    (name + "  ￥" + cardInfo.getPrice().get(i).getPrice()).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            initRd(i, text);
        }

        // Only WeChat and Alipay appear in the payment selector, and the JSON content type matches
        // the bill string that buy() sends.
        PingppOne.enableChannels(new String[]{"wx", "alipay"});// 打开支付宝和微信
        PingppOne.CONTENT_TYPE = "application/json";
        // 设置为调试模式
        PingppLog.DEBUG = true;

    }

    /**
     * Rows sit in a plain LinearLayout, not a RadioGroup, so the listener below enforces single
     * selection by unchecking oldview by hand. A tap anywhere on the row is forwarded to its radio
     * button.
     */
    private void initRd(int i, SpannableString name) {
        View view = LayoutInflater.from(this).inflate(R.layout.five_buy_radio_lay, null);
        TextView rd_text = (TextView) view.findViewById(R.id.rd_text);
        RadioButton rd = view.findViewById(R.id.rd);
        rd_text.setText(name);
        RadioButton rdButton = rd;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rd.performClick();
            }
        });
        rd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uncheck events are ignored, including the one fired when oldview is cleared
                // below. Checking a row forces buy mode, hides the keyboard and highlights the
                // row.
                if (isChecked) {
                    five_open_check_buy.setBackgroundColor(BaseUtil.getEndColor_int());
                    five_open_check.setBackgroundColor(getResources().getColor(R.color.white));
                    five_open_check_buy.setChecked(true);
                    five_open_check.setChecked(false);
                    isbuy = true;
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(buy_act.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    rdButton.setBackgroundColor(BaseUtil.getEndColor_int());
                    // oldview is the previously checked row. Clearing it keeps at most one
                    // duration checked and highlighted.
                    if (oldview != null) {
                        oldview.setChecked(false);
                        oldview.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    // Records which price entry queryOrder will order.
                    checkindex = i;
                    oldview = rdButton;

                }
            }
        });
        mRadioGroup.addView(view);
    }

    @Override
    public void onClick(View v) {
        InputMethodManager systemService = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            // Switching to buy mode through the row does not pick a duration, so checkindex keeps
            // its earlier value or -1, and confirm may still ask for one.
            case R.id.ly_buy:
                // 购买权益
                if (!five_open_check_buy.isChecked()) {
                    five_open_check_buy.setBackgroundColor(BaseUtil.getEndColor_int());
                    five_open_check.setBackgroundColor(getResources().getColor(R.color.white));
                    five_open_check_buy.setChecked(true);
                    five_open_check.setChecked(false);
                    isbuy = true;
                }
                break;
            case R.id.ly_jh:
                // 激活权益
                if (!five_open_check.isChecked()) {
                    five_open_check.setBackgroundColor(BaseUtil.getEndColor_int());
                    five_open_check_buy.setBackgroundColor(getResources().getColor(R.color.white));
                    five_open_check.setChecked(true);
                    five_open_check_buy.setChecked(false);
                    isbuy = false;
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(buy_act.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            // The click has already toggled the box, so the state is set unconditionally;
            // setChecked(true) re-checks it if the tap had unchecked it, making the pair behave
            // like radio buttons.
            case R.id.five_open_check_buy:
                // 购买权益
                five_open_check_buy.setBackgroundColor(BaseUtil.getEndColor_int());
                five_open_check.setBackgroundColor(getResources().getColor(R.color.white));
                five_open_check_buy.setChecked(true);
                five_open_check.setChecked(false);
                isbuy = true;

                break;
            case R.id.five_open_check:
                // 激活权益
                five_open_check.setBackgroundColor(BaseUtil.getEndColor_int());
                five_open_check_buy.setBackgroundColor(getResources().getColor(R.color.white));
                five_open_check_buy.setChecked(false);
                five_open_check.setChecked(true);
                isbuy = false;
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(buy_act.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            // Checks run in order: the agreement box must be ticked, then buy mode needs a chosen
            // duration and activate mode needs a non-empty code. Each failure shows a dialog
            // instead of sending a request.
            case R.id.sure:

                if (five_open_ok.isChecked()) {
                    if (isbuy) {
                        if (checkindex == -1) {
                            ShowNomalDialog("请选择购买时长！");
                        } else {
                            queryOrder();
                        }
                    } else {
                        if (!StringUtils.isEmpty(buy_act.getText().toString())) {
                            queryData();
                        } else {
                            ShowNomalDialog("请填写兑换码！");
                        }
                    }
                } else {
                    ShowNomalDialog("请阅读并同意五折卡协议！");
                }
                break;
            case R.id.agreement:
                //跳转到五折卡协议
                Intent intent = new Intent(this, FiveAgreementActivity.class);
                // The agreement screen shows the message text carried by the card info.
                intent.putExtra("text", cardInfo.getMessage());
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends {"code": typed text} to the activation API. RxHelper.handleResult unwraps the response
     * into ActCardInfo, and the empty error callback leaves any error handling to RxSubscriber.
     */
    private void queryData() {
        JSONObject map = new JSONObject();
        try {
            map.put("code", buy_act.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getDefault(4).ActCard(map.toString())
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<ActCardInfo>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void _onError(String e) {

                    }

                    @Override
                    public void _onNext(ActCardInfo minfo) {
                        // The event is posted before the dialog appears, so listeners receive it
                        // even if the user never confirms the dialog.
                        mRxManager.post("OPEN_FIVECARD", "");
                        ShowAleryDialog("提示", "激活成功!", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismiss();
                                FiveBuyActivity.this.finish();
                            }
                        });

                    }
                });
    }

    /**
     * Orders the selected price entry by its price_id. The confirm handler only reaches this
     * method once checkindex is no longer -1, so the get() index is a real row.
     */
    private void queryOrder() {
        JSONObject map = new JSONObject();
        try {
            map.put("price_id", cardInfo.getPrice().get(checkindex).getPrice_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getDefault(4).getOrder(map.toString())
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<OrderInfo>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void _onError(String e) {

                    }

                    @Override
                    public void _onNext(OrderInfo minfo) {

                        // Stores the order fields before calling buy(), which builds the bill from
                        // them.
                        orderNo = minfo.getOrdernumber();
                        amoumt = minfo.getAmoumt();
                        duration = minfo.getDuration();
                        buy();
                    }
                });
    }

    /**
     * Builds the bill JSON that Ping++ receives: order_no and amount as the server returned them,
     * a display list holding one item whose contents line shows the duration, and fixed
     * placeholder extras. For duration "30" the contents are ["时长：30天"].
     */
    private void buy() {

        JSONArray billList = new JSONArray();
        billList.put("时长：" + duration + "天");

        JSONObject extras = new JSONObject();
        try {
            extras.put("extra1", "extra1");
            extras.put("extra2", "extra2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject bill = new JSONObject();
        JSONObject displayItem = new JSONObject();

        try {
            displayItem.put("name", "五折卡");
            displayItem.put("contents", billList);

            JSONArray display = new JSONArray();
            display.put(displayItem);

            bill.put("order_no", orderNo);

            bill.put("amount", amoumt);

            bill.put("display", display);
            bill.put("extras", extras);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The handler receives the outcome once the payment page returns. A null Intent is
        // ignored.
        PingppOne.showPaymentChannels(FiveBuyActivity.this, bill.toString(), URL, new PaymentHandler() {
            @Override
            public void handlePaymentResult(Intent data) {
                if (data != null) {
                    // Codes are read as 1 for success, 0 for cancel, and anything else as failure,
                    // with the result text appended to the toast.
                    int code = data.getExtras().getInt("code");// 支付结果 code
                    String result = data.getExtras().getString("result");// 支付结果信息

                    // 支付页面返回处理
                    switch (code) {
                        case 1:
                            mRxManager.post("OPEN_FIVECARD", "");
                            ShowAleryDialog("提示", "购买成功!", "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dismiss();
                                    FiveBuyActivity.this.finish();
                                }
                            });
                            // The dialog does not block, so this runs right away and stores the
                            // bought day count in CardrightsActivity's static field. parseInt
                            // throws if duration is not a plain integer.
                            CardrightsActivity.buyDay = Integer.parseInt(duration);

                            break;
                        case 0:
                            ToastUitl.showShort("购买取消！" + result);
                            break;
                        default:
                            ToastUitl.showShort("购买失败！" + result);
                            break;
                    }
                }
            }
        });


    }

}
