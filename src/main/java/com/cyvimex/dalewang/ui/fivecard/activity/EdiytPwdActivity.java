/*
 * Lets a merchant change the login password. checkInfo validates the three input fields, and
 * queryData sends the current sauth with the old and new passwords as one JSON string through
 * Api.getDefault(4).FiveEdpwd. Only a successful reply changes the screen: it shows a confirmation
 * dialog whose button closes the activity.
 */
package com.cyvimex.dalewang.ui.fivecard.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.SuserInfo;
import com.cyvimex.dalewang.utils.BaseUtil;

import mabeijianxi.camera.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家修改登录密码
 */
public class EdiytPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These hold the old password, the new password and the repeat of the new password. They are
     * assigned in initView, and checkInfo and queryData read their text.
     */
    private EditText old_pwd, new_pwd, new_spwd;
    private TextView sure;

    @Override
    public int getLayoutId() {
        return R.layout.five_edit_pwd;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        commonTitleBar.setTitle("修改密码");
        old_pwd = (EditText) findViewById(R.id.old_pwd);
        new_pwd = (EditText) findViewById(R.id.new_pwd);
        new_spwd = (EditText) findViewById(R.id.new_spwd);
        sure = (TextView) findViewById(R.id.sure);
        sure.setBackgroundDrawable(BaseUtil.createShape(1, 15, getResources().getColor(R.color.white), BaseUtil.getEndColor_int()));
        sure.setOnClickListener(this);
    }

    /**
     * The checks run in order, and the first failure shows its dialog and returns false. The
     * repeat field has no emptiness check of its own. With new "abc" and an empty repeat,
     * "abc".equals("") is false, so the mismatch message appears. Text is compared exactly, so a
     * trailing space counts as a difference.
     */
    private boolean checkInfo() {
        if (StringUtils.isEmpty(old_pwd.getText().toString())) {
            ShowNomalDialog("请输入原密码！");
            return false;
        } else if (StringUtils.isEmpty(new_pwd.getText().toString())) {
            ShowNomalDialog("请输入新密码！");
            return false;
        } else if (!new_pwd.getText().toString().equals(new_spwd.getText().toString())) {
            ShowNomalDialog("两次密码输入不一致！");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The && makes checkInfo run only for the sure button, so a failed check sends no request.
        if (v.getId() == R.id.sure && checkInfo()) {
            queryData();
        }
    }

    private void queryData() {
        JSONObject map = new JSONObject();
        try {
            // getsUserItem must return a user here, because getSauth is called on it directly and
            // a null item would throw before the request is sent.
            map.put("sauth", AppApplication.getsUserItem().getSauth());
            map.put("oldpassword", old_pwd.getText().toString());
            map.put("password", new_pwd.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is typed as SuserInfo, but its contents are never read. This subscriber leaves
        // onCompleted and _onError empty.
        Api.getDefault(4).FiveEdpwd(map.toString())
                .compose(RxHelper.<SuserInfo>handleResult())
                .subscribe(new RxSubscriber<SuserInfo>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void _onError(String e) {

                    }

                    @Override
                    public void _onNext(SuserInfo info) {
                        ShowAleryDialog("提示", "修改密码成功！", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismissing and then calling finish returns to the previous
                                // screen once the user confirms.
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                });
    }
}
