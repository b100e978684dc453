/*
 * Shows the outcome screen after a wallet recharge or withdrawal. startAction packs the amount,
 * type, recharge flag and info text into intent extras, and initView reads them back to fill the
 * screen. Several texts come from the layout and serve as String.format templates. The wallet
 * phone number is masked, the amount is coloured, and the current time is stamped. The button
 * returns to WalletActivity.
 */
package com.cyvimex.dalewang.ui.wallet.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.utils.WwyUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import mabeijianxi.camera.util.StringUtils;

/**
 * Description: 支付成功
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.bt_submit)
    Button bt_submit;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.account)
    TextView account;
    @Bind(R.id.type)
    TextView type;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.textInfo)
    TextView textInfo;
    @Bind(R.id.title_info)
    TextView title_info;


    @Override
    public int getLayoutId() {
        return R.layout.pay_success_lay;
    }

    @Override
    public void initPresenter() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        WwyUtil.setButtonStyle1(bt_submit);
        // If the "price" extra is missing, string concatenation yields "null元".
        String item = getIntent().getStringExtra("price") + "元";
        String info = getIntent().getStringExtra("info");
        String xitem = AppApplication.getWalletItem().getPhone();
        String pri = String.format(price.getText().toString(), item);
        SpannableString spannableString = new SpannableString(pri);
        // Colours the last item.length() characters, so this is correct only when the template
        // ends with its placeholder. For example, "金额 %s" with "10元" gives a 6-character string,
        // spanned from 3 to 6.
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.Color)), pri.length() - item.length(), pri.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        price.setText(spannableString);
        if (getIntent().getBooleanExtra("isRecharge", false)) {
            // Keeps characters 0–2 and 7–10, so "12345678901" becomes "123****8901". A phone
            // shorter than 11 characters makes substring throw StringIndexOutOfBoundsException.
            account.setText(String.format(account.getText().toString(), xitem.substring(0, 3) + "****"
                    + xitem.substring(7, 11)));
            commonTitleBar.setMyCenterTitleStyle("充值成功");
            title_info.setText("充值成功");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
            time.setText(String.format(time.getText().toString(), dateFormat.format(new Date())));
        } else {
            // Unlike the recharge branch, the withdrawal label text is built here in code rather
            // than taken from a layout template.
            account.setText("提现账号 :　" + xitem.substring(0, 3) + "****"
                    + xitem.substring(7, 11));
            commonTitleBar.setMyCenterTitleStyle("提现成功");
            title_info.setText("提现成功");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
            time.setText("提现时间：　" + dateFormat.format(new Date()));
            // When info is null or blank, textInfo keeps its layout text.
            if (!StringUtils.isBlank(info)) {
                textInfo.setText(info);
            }
        }
        type.setText(String.format(type.getText().toString(), getIntent().getStringExtra("type")));
    }

    /**
     * These extra keys must match the names that initView reads.
     */
    public static void startAction(Activity activity, String price, String type, boolean isRecharge, String info) {
        Intent intent = new Intent(activity, PaySuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("price", price);
        bundle.putString("type", type);
        bundle.putBoolean("isRecharge", isRecharge);
        bundle.putString("info", info);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    @OnClick({R.id.bt_submit})
    @Override
    public void onClick(View v) {
        Intent it = new Intent(this, WalletActivity.class);
        // If WalletActivity is already in the back stack, CLEAR_TOP finishes the activities above
        // it, including this one.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
    }
}
