/*
 * Lets the user either set a first password or change an existing one, chosen by the stored user's
 * password status. initView reads that status and the WeChat flag, titles the screen and hides the
 * old-password row in set mode. onClick validates the inputs, builds a JSON request and hands it
 * to the presenter, whose reply arrives in modifyPasswordCall; on success that logs the user out
 * and opens the main screen. The loading and error callbacks do nothing.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.cyvimex.common.basebean.BaseRespose;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.ui.person.contract.ModifyPwdContract;
import com.cyvimex.dalewang.ui.person.model.ModifyPwdModel;
import com.cyvimex.dalewang.ui.person.presenter.ModifyPwdPresenter;
import com.cyvimex.dalewang.utils.BaseUtil;

/**
 * 修改密码页面
 */

public class ModifyPasswordActivity extends BaseActivity<ModifyPwdPresenter, ModifyPwdModel> implements ModifyPwdContract.View {


    @Bind(R.id.lin_old_pwd)
    LinearLayout lin_old_pwd;
    @Bind(R.id.edt_old_pwd)
    EditText edtOldPwd;
    @Bind(R.id.edt_new_pwd)
    EditText edtNewPwd;

    @Bind(R.id.edt_second_new)
    EditText edt_second_new;
    @Bind(R.id.txt_modify_pwd)
    TextView txtModifyPwd;

    //是否为微信登录
    private String isWeChat;

    private boolean isSetPwd = false;//true是设置密码 false是修改密码

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }


    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }


    @Override
    public void initView() {
        // A missing WeChat flag becomes an empty string, so the later "1" checks treat the account
        // as not WeChat.
        isWeChat = TextUtils.isEmpty(AppApplication.getUserItem().getIswechat()) ? "" : AppApplication.getUserItem().getIswechat();
        // Only a status of exactly "1" selects set mode; any other value, null included, selects
        // modify mode.
        isSetPwd =  "1".equals(AppApplication.getUserItem().getPassword_status());
        commonTitleBar.setTitle(isSetPwd?getString(R.string.set_pwd):getString(R.string.modify_pwd));
        lin_old_pwd.setVisibility(isSetPwd ? View.GONE : View.VISIBLE);
        BaseUtil.drawSubjectButton(txtModifyPwd);
    }

    @OnClick(R.id.txt_modify_pwd)
    public void onClick() {
        // Empty fields get red hints and filled ones grey; the old-password field is only marked
        // while its row is shown.
        if(lin_old_pwd.getVisibility() == View.VISIBLE){
            edtOldPwd.setHintTextColor(TextUtils.isEmpty(edtOldPwd.getText().toString()) ? Color.RED : Color.GRAY);
        }
        edtNewPwd.setHintTextColor(TextUtils.isEmpty(edtNewPwd.getText().toString()) ? Color.RED : Color.GRAY);
        edt_second_new.setHintTextColor(TextUtils.isEmpty(edt_second_new.getText().toString()) ? Color.RED : Color.GRAY);

        // Modify mode needs all three fields filled, set mode only the two new ones; if one is
        // empty nothing is sent and the red hints are the only feedback.
        if ((TextUtils.isEmpty(edtOldPwd.getText().toString()) && !isSetPwd)
                || TextUtils.isEmpty(edtNewPwd.getText().toString())
                || TextUtils.isEmpty(edt_second_new.getText().toString())) {

        } else {
            // Only modify mode rejects a new password equal to the old one, since in set mode the
            // old field is hidden. On either mismatch both new fields are cleared so they are
            // retyped together.
            if (edtOldPwd.getText().toString().equals(edtNewPwd.getText().toString()) && !isSetPwd) {
                ToastUitl.showShort(getString(R.string.new_pwd_must_diff_old_pwd));
                edtNewPwd.setText("");
                edt_second_new.setText("");
            } else if (!edtNewPwd.getText().toString().equals(edt_second_new.getText().toString())) {
                ToastUitl.showShort(getString(R.string.twice_pwd_diff));
                edtNewPwd.setText("");
                edt_second_new.setText("");
            } else {
                // Example: modify mode, not WeChat, old "a1", new "b2" typed twice gives a request
                // including ac=profile, op=password, newpassword=b2, set_password=0 and
                // oldpassword=a1.
                JsonObject mJsonObject = new JsonObject();
                mJsonObject.addProperty("", "");
                mJsonObject.addProperty("ac", "profile");
                mJsonObject.addProperty("op", "password");
                mJsonObject.addProperty("newpassword", edtNewPwd.getText().toString());
                // Re-reads the stored status instead of isSetPwd; both come from the same test, so
                // they agree while the user item is unchanged.
                mJsonObject.addProperty("set_password", "1".equals(AppApplication.getUserItem().getPassword_status()) ? "1" : "0");
                // For a WeChat account the key iswechat with value "1" is sent instead of
                // oldpassword, so no old password goes out.
                mJsonObject.addProperty("1".equals(isWeChat) ? "iswechat" : "oldpassword", "1".equals(isWeChat) ? isWeChat : edtOldPwd.getText().toString());
                mPresenter.modifyPassword(mJsonObject.toString());
            }
        }
    }


    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    /**
     * Only errcode "0" is acted on; any other reply leaves the screen open with the fields as
     * typed and shows nothing.
     */
    @Override
    public void modifyPasswordCall(BaseRespose bean) {

        if ("0".equals(bean.errcode)) {
            ToastUitl.showShort(getString(R.string.modify_pwd_success));
            // LOGIN_OUT is broadcast through the RxManager before the stored user is deleted and
            // set to null, so the main screen opened next finds no logged-in user.
            mRxManager.post("LOGIN_OUT", "");
            //修改密码成功时  需要先退出登录，然后再重新登录（相当于登录用户发生了变化）
            AppApplication.getInstance().deleteUser(AppApplication.userItem);
            AppApplication.setUserItem(null);
            startActivity(new Intent(ModifyPasswordActivity.this, MainActivity.class));
            finish();
        }
    }
}
