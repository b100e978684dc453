/*
 * Runs the screen for opening a discount card: initView reads a CardInfo from the launching
 * intent, fills the card preview and wires the gender buttons and clicks. Tapping sure runs
 * checkInfo, and queryData sends the form only if that passes. The sex field is shared state: the
 * two radio listeners write it and queryData reads it. A successful response shows a dialog whose
 * button closes the screen and posts an OPEN_FIVECARD event.
 */
package com.cyvimex.dalewang.ui.fivecard.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.CardInfo;
import com.cyvimex.dalewang.utils.BaseUtil;

import mabeijianxi.camera.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FiveOpenActivity extends BaseActivity implements View.OnClickListener {

    private TextView agreement, sure, open_phone, open_name, five_msg, five_cardname, open_age;

    private CheckBox five_open_check;

    private RadioButton man, lady;

    /**
     * Holds "1" after man is checked and "2" after lady is checked. It stays null until one is
     * chosen, since checkInfo does not require a choice.
     */
    private String sex = null;

    private CardInfo cardInfo;

    private RelativeLayout card_bg;

    private RadioGroup open_sax;

    @Override
    public int getLayoutId() {
        return R.layout.five_open;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // The CardInfo under the "ibean" extra must be present, because the lines below, initCard2
        // and the agreement click all read it.
        cardInfo = (CardInfo) getIntent().getSerializableExtra("ibean");
        commonTitleBar.setTitle("五折卡开通");

        agreement = (TextView) findViewById(R.id.agreement);
        agreement.setOnClickListener(this);
        five_open_check = (CheckBox) findViewById(R.id.five_open_check);
        sure = (TextView) findViewById(R.id.sure);
        sure.setBackgroundDrawable(BaseUtil.createShape(1, 15, getResources().getColor(R.color.white), BaseUtil.getEndColor_int()));
        man = (RadioButton) findViewById(R.id.man);
        lady = (RadioButton) findViewById(R.id.lady);

        five_msg = (TextView) findViewById(R.id.five_msg);
        five_msg.setText(cardInfo.getCard_des());

        open_name = (TextView) findViewById(R.id.open_name);
        card_bg = (RelativeLayout) findViewById(R.id.card_bg);
        five_cardname = (TextView) findViewById(R.id.five_cardname);
        five_cardname.setText(cardInfo.getName());
        open_phone = (TextView) findViewById(R.id.open_phone);
        open_age = (TextView) findViewById(R.id.open_age);
        open_sax = (RadioGroup) findViewById(R.id.open_sax);
        // Runs after card_bg and five_cardname are looked up, since initCard2 writes to both.
        initCard2();

        // The two listeners keep the pair exclusive by hand. Checking one unchecks the other,
        // whose listener then gets isChecked false and does nothing, so only the newly checked
        // button is highlighted and sets sex.
        man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    man.setBackgroundColor(BaseUtil.getEndColor_int());
                    lady.setChecked(false);
                    lady.setBackgroundColor(getResources().getColor(R.color.white));
                    sex = "1";
                }
            }
        });
        lady.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lady.setBackgroundColor(BaseUtil.getEndColor_int());
                    man.setChecked(false);
                    man.setBackgroundColor(getResources().getColor(R.color.white));
                    sex = "2";
                }
            }
        });
        sure.setOnClickListener(this);
    }

    /**
     * Checks phone, name, the agreement box, then that every name character passes
     * BaseUtil.isChinese and that there are at least two. It stops at the first failure and shows
     * one dialog. For example, a one-character name passes the character loop and is then rejected
     * by the length test. Age and sex are not checked.
     */
    private boolean checkInfo() {

        if (StringUtils.isEmpty(open_phone.getText().toString())) {
            ShowNomalDialog("请输入您的电话号码！");
            return false;
        } else if (StringUtils.isEmpty(open_name.getText().toString())) {
            ShowNomalDialog("请输入您的姓名！");
            return false;
        } else if (!five_open_check.isChecked()) {
            ShowNomalDialog("请勾选五折卡协议！");
            return false;
        } else {
            if (!StringUtils.isEmpty(open_name.getText().toString())) {
                int length = open_name.getText().toString().length();
                for (int i = 0; i < length; i++) {
                    char word = open_name.getText().toString().charAt(i);
                    if (!BaseUtil.isChinese(word)) {
                        ShowNomalDialog("姓名必须为中文汉字！");
                        return false;
                    }
                }
                if (open_name.length() < 2) {
                    ShowNomalDialog("姓名必须为2位以上中文汉字！");
                    return false;
                }
            }


            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // The request is sent only when checkInfo returns true. A failed check has already
                // shown its own dialog.
                if (checkInfo()) {
                    queryData();
                }
                break;
            case R.id.agreement:
                Intent intent = new Intent(this, FiveAgreementActivity.class);
                intent.putExtra("text", cardInfo.getRules());
                intent.putExtra("title", "五折卡协议");
                startActivity(intent);
                break;
        }
    }

    private void initCard2() {
        int strokeWidth = 1; // 边框宽度
        int roundRadius = 15; // 圆角半径
        int strokeColor = Color.parseColor("#BBBBBB");//边框颜色
        // Color.parseColor throws IllegalArgumentException if the card's colour string is in a
        // format it does not accept, and the exception escapes initView.
        int fillColor = Color.parseColor(cardInfo.getColor());//内部填充颜色
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        // GradientDrawable takes the radius and stroke width in pixels, so these values are not
        // scaled by screen density.
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        card_bg.setBackgroundDrawable(gd);
        five_cardname.setText(cardInfo.getName());
    }


    private void queryData() {
        JSONObject map = new JSONObject();
        try {
            map.put("realname", open_name.getText().toString());
            // With Android's org.json, putting a null value removes the key, so the request leaves
            // out sex when no gender was chosen.
            map.put("sex", sex);
            map.put("age", open_age.getText().toString());
            map.put("tel", open_phone.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent as a JSON string built from the current field text.
        Api.getDefault(4).openCard(map.toString())
                .compose(RxHelper.<Object>handleResult())
                .subscribe(new RxSubscriber<Object>(mContext, false) {
                    @Override
                    public void onCompleted() {
                    }


                    @Override
                    protected void _onNext(Object s) {
                        ShowAleryDialog("提示", "开卡成功", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismisses the dialog and finishes the activity, then posts
                                // OPEN_FIVECARD through mRxManager for whatever subscribes to it.
                                dismiss();
                                finish();
                                mRxManager.post("OPEN_FIVECARD", "");
                            }
                        });

                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
    }
}
