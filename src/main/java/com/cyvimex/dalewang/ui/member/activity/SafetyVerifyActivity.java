/*
 * Collects a security question and answer and retries the login with them, using the name,
 * password, third-party data and ISSKIP flag passed in by startAction. Tapping tv_choose opens a
 * bottom dialog with a NumberPicker over safetyQuestions. Confirming stores the chosen text in
 * tv_choose and the 1-based question number in position. Tapping bt_ok builds the request from
 * name, psw, position, the typed answer and qqData, and hands it to LoginPresenter. Its success
 * callback either opens PersonIndexActivity or just closes, depending on isSkip.
 */
package com.cyvimex.dalewang.ui.member.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cyvimex.common.commonutils.LogUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.member.login.contract.LoginContract;
import com.cyvimex.dalewang.ui.member.login.model.LoginModel;
import com.cyvimex.dalewang.ui.member.login.presenter.LoginPresenter;
import com.cyvimex.dalewang.ui.person.activity.PersonIndexActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.WwyUtil;

import net.simonvt.numberpicker.NumberPicker;

/**
 * 描述：安全验证
 */

public class SafetyVerifyActivity extends BaseActivity<LoginPresenter, LoginModel> implements LoginContract.View {

    /**
     * Order matters: an entry's index plus one is the question number sent with the answer, so
     * reordering changes which number goes out.
     */
    public static final String[] safetyQuestions = {"母亲的名字", "爷爷的名字", "父亲出生的城市", "您其中一位老师的名字", "您个人计算机的型号", "您最喜欢的餐馆名称", "驾驶执照最后四位数字"};

    @Bind(R.id.bt_ok)
    Button bt_ok;
    @Bind(R.id.et_answer)
    EditText et_answer;
    @Bind(R.id.tv_choose)
    TextView tv_choose;

    /**
     * 1-based index into safetyQuestions; it stays 0 until a question is confirmed or scrolled to.
     */
    private int position;
    private String selectedValue;
    /**
     * Read from the launch intent and reused unchanged in every retry.
     */
    private String name,psw,qqData;
    private boolean isSkip = false;

    @Override
    public int getLayoutId() {
        return R.layout.act_safety_verify;
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public static void startAction(Activity activity,String name,String psw,String qqData,boolean isSkip) {
        Intent intent =new Intent(activity,SafetyVerifyActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("name", name);
        bundle.putString("psw", psw);
        bundle.putBoolean("ISSKIP",isSkip);
        bundle.putString("qqData", qqData);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    @Override
    public void initView() {
        // Absent extras leave the strings null and isSkip false; qqData is null when the caller
        // passed none.
        if(getIntent()!=null){
            Intent intent = getIntent();
            name = getIntent().getStringExtra("name");
            psw = getIntent().getStringExtra("psw");
            qqData = getIntent().getStringExtra("qqData");
            isSkip = intent.getBooleanExtra("ISSKIP",false);
        }
        WwyUtil.setButtonStyle1(bt_ok);
        commonTitleBar.setTitle("验证问题");
    }

    @OnClick({R.id.bt_ok,R.id.tv_choose})
    public void setBt_ok(View v) {
        switch (v.getId()){
            case R.id.bt_ok:
                // Each tap sends a fresh request, so the user can change the question or answer
                // and try again after an error.
                mPresenter.lodeLoginDataRequest(setLoginRequestData());
            break;
            case R.id.tv_choose:
                ShowPop(safetyQuestions,"请选择验证问题",tv_choose);
            break;

        }

    }

    @Override
    public void returnLoginData(UserItem bean) {
        // When isSkip is true, the person index screen opens before this one closes; otherwise the
        // screen just closes and the previous one shows again.
        if(isSkip) {
            startActivitySingle(PersonIndexActivity.class);
            finish();
        }else{
            finish();
        }

    }

    @Override
    public String setCodeRequestData() {
        return null;
    }

    @Override
    public String setLoginRequestData() {
        String wwyLoginData;
        // When qqData is missing, null is passed as the last argument.
        if(qqData!=null){
            wwyLoginData = WwyUtil.setSafetyVerifyLoginData(name,psw,position,et_answer.getText().toString(),qqData);
        }else {
            wwyLoginData = WwyUtil.setSafetyVerifyLoginData(name,psw,position,et_answer.getText().toString(),null);
        }
        return wwyLoginData;
    }

    @Override
    public void showLoading(String title) {
        showProgressDialog(title);
    }

    @Override
    public void stopLoading() {
        hideProgressDialog();
    }

    /**
     * Errors only hide the progress dialog; the entered answer and chosen question stay for
     * another attempt.
     */
    @Override
    public void showErrorTip(String msg) {
        hideProgressDialog();
    }

    @Override
    public void setCountDown() {

    }
    /**
     * Builds and shows a full-width dialog at the bottom of the screen listing the given strings.
     * Confirming writes the choice into tv and into selectedValue and position.
     */
    private void ShowPop(final String[] list, String title, final TextView tv) {
        tv.setClickable(true);
        final Dialog nDialog;
        nDialog = new Dialog(mContext, R.style.pop_style);
        final View mView = LayoutInflater.from(mContext).inflate(R.layout.layout_select_pop, null);
        // Width is the screen width in pixels, and height wraps the content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams localLayoutParams = nDialog.getWindow().getAttributes();
        // Anchors the dialog to the bottom-left so it spans the bottom edge.
        localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        nDialog.onWindowAttributesChanged(localLayoutParams);
        nDialog.addContentView(mView, params);
        // Touching outside dismisses the dialog without changing the label.
        nDialog.setCanceledOnTouchOutside(true);
        nDialog.show();

        // GradientDrawable takes these sizes in pixels, not dp.
        int strokeWidth = 1; // 边框宽度
        int roundRadius = 10; // 圆角半径

        GradientDrawable mCancelDrawable = new GradientDrawable();
        mCancelDrawable.setCornerRadius(roundRadius);
        mCancelDrawable.setStroke(strokeWidth, mContext.getResources().getColor(R.color.font_1));
        mView.findViewById(R.id.cancel).setBackgroundDrawable(mCancelDrawable);
        mView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nDialog.dismiss();
            }
        });

        GradientDrawable mOKDrawable = new GradientDrawable();
        mOKDrawable.setCornerRadius(roundRadius);
        mOKDrawable.setColor(BaseUtil.getEndColor_int());

        mView.findViewById(R.id.sure).setBackgroundDrawable(mOKDrawable);
        mView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the picker at confirm time. For example, choosing the third entry gives
                // value 2, so tv shows list[2] and position becomes 3.
                int value = ((NumberPicker) mView.findViewById(R.id.np)).getValue();
                selectedValue = list[value];
                position = value + 1;
                tv.setText(selectedValue);
                nDialog.dismiss();
            }
        });
        TextView popTitle = (TextView) mView.findViewById(R.id.poptitle);
        popTitle.setText(title);
        final NumberPicker numberPicker = (NumberPicker) mView.findViewById(R.id.np);
        // Shows the strings instead of numbers; with seven questions the range is 0 to 6.
        numberPicker.setDisplayedValues(list);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(list.length - 1);
        // Scrolling alone already updates selectedValue and position, so they change even if the
        // dialog is then cancelled, while the label changes only on confirm.
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedValue = list[newVal];
                position = newVal+1;
                LogUtils.logd(newVal + "");
            }
        });
    }

}
