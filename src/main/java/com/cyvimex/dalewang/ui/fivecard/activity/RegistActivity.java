/*
 * Collects an original price, a discounted price, an optional serial number and a level choice,
 * checks them, asks the user to confirm in a summary dialog, then posts them through the API and
 * closes on success. The two radio listeners write Checklevel, which queryData later reads. The
 * sure button runs checkInfo first, and only the dialog's callback calls queryData, so nothing is
 * sent without confirmation.
 */
package com.cyvimex.dalewang.ui.fivecard.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.utils.BaseUtil;

import mabeijianxi.camera.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity {


    @Bind(R.id.user_p)
    TextView user_p;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.cprice)
    TextView cprice;
    @Bind(R.id.mNum)
    TextView mNum;
    @Bind(R.id.sure)
    TextView sure;
    @Bind(R.id.rd_ly)
    RadioGroup rd_ly;
    @Bind(R.id.rd1)
    RadioButton rd1;
    @Bind(R.id.rd2)
    RadioButton rd2;
    private String uid;
    /**
     * Starts at "1", so submitting without touching the radios sends level 1.
     */
    private String Checklevel="1";   //用户等级
    private String Shoplevel="1";   //商家等级
    private String Userlevel="1";   //用户评级

    @Override
    public int getLayoutId() {
        return R.layout.five_regist;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // Sent later as "imageauth"; getStringExtra gives null when the extra is missing.
        uid=getIntent().getStringExtra("uid");
        commonTitleBar.setTitle("登记信息");
        // Each listener acts only in its isChecked branch, so the uncheck event fired by the other
        // button's setChecked(false) is ignored and cannot overwrite Checklevel; rd1 gives "1",
        // rd2 gives "2".
        rd1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton NCompoundButton, boolean isChecked) {
                if(isChecked){
                    rd1.setBackgroundColor(BaseUtil.getEndColor_int());
                    rd2.setChecked(false);
                    rd2.setBackgroundColor(getResources().getColor(R.color.white));
                    Checklevel="1";
                }
            }
        });

        rd2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton NCompoundButton, boolean isChecked) {
                if(isChecked){
                    rd2.setBackgroundColor(BaseUtil.getEndColor_int());
                    rd1.setChecked(false);
                    rd1.setBackgroundColor(getResources().getColor(R.color.white));
                    Checklevel="2";
                }
            }
        });

        // The button background is built from white and the color from BaseUtil.getEndColor_int(),
        // matching the checked radio's highlight.
        sure.setBackgroundDrawable(BaseUtil.createShape(1, 15, getResources().getColor(R.color.white), BaseUtil.getEndColor_int()));
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkInfo()) {
                    // Both branches show the same confirmation and call queryData; the serial
                    // number line is only added when mNum is non-empty.
                    if(StringUtils.isEmpty(mNum.getText().toString())){
                        ShowAleryDialog("提示", "原价：" + price.getText().toString() + "\n" +
                                "折后价：" + cprice.getText().toString() + "\n"
                                , null, null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                queryData();
                            }
                        });
                    }else {
                        ShowAleryDialog("提示", "原价：" + price.getText().toString() + "\n" +
                                "折后价：" + cprice.getText().toString() + "\n" +
                                "流水号：" + mNum.getText().toString() + "\n"
                                , null, null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                queryData();
                            }
                        });
                    }
                }

            }
        });
    }

    private void queryData() {
        // All fields are sent as raw text, not parsed numbers, so "number" can be an empty string;
        // a JSONException is only printed and the request still goes out with whatever keys were
        // put.
        JSONObject map=new JSONObject();
        try {
            map.put("level", Checklevel);
            map.put("price", price.getText().toString());
            map.put("discount_price", cprice.getText().toString());
            map.put("number", mNum.getText().toString());
            map.put("imageauth", uid);
            map.put("sauth", AppApplication.getsUserItem().getSauth());
        }catch (JSONException e){e.printStackTrace();}

        // The response goes through RxHelper.handleResult before reaching the subscriber, and
        // _onNext ignores the payload itself, using it only as a success signal.
        Api.getDefault(4)
                .Recode(map.toString())
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<Object>(mContext,false) {
                    @Override
                    public void _onNext(Object minfo) {
                        ShowAleryDialog("提示","提交成功！", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                               // The activity closes only after the user dismisses the success
                               // dialog.
                               finish();
                            }
                        });
                    }

                    // This override does nothing, so on failure the screen stays open with the
                    // inputs kept for another try.
                    @Override
                    public void _onError(String message) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Empty checks run before parsing, so an empty field gets its own message instead of the
     * generic one. Example: price "100", cprice "80" passes; cprice "120" fails as greater; cprice
     * "100" passes since the test is strict; "abc" throws NumberFormatException and shows the
     * format message.
     */
    private boolean checkInfo() {
        if(StringUtils.isEmpty(price.getText().toString())){
            ShowNomalDialog("请输入原价！");
            return false;
        }
        if(StringUtils.isEmpty(cprice.getText().toString())){
            ShowNomalDialog("请输入折后价！");
            return false;
        }
        try {
            if(Double.parseDouble(cprice.getText().toString())> Double.parseDouble(price.getText().toString())){
                ShowNomalDialog("折后价不能大于原价！");
                return false;
            }
        } catch (NumberFormatException e) {
            ShowNomalDialog("请输入正确的价格！");
            return false;
        }
        return true ;
    }

}
