/*
 * Merchant login screen. It checks that both fields are filled in, then sends the username and
 * password as JSON to the login endpoint. On success it copies the merchant's profile into an
 * app-wide SuserInfo, opens Merchantsback with the full response, and closes itself.
 */
package com.cyvimex.dalewang.ui.fivecard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.MerchantsInfo;
import com.cyvimex.dalewang.bean.SuserInfo;
import com.cyvimex.dalewang.utils.BaseUtil;

import mabeijianxi.camera.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantsEntranceActivity extends BaseActivity {
    @Bind(R.id.login)
    TextView login;
    @Bind(R.id.passwd)
    EditText passwd;
    @Bind(R.id.username)
    EditText username;

    @Override
    public int getLayoutId() {
        return R.layout.merchants;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        commonTitleBar.setTitle("商家登录");
        login.setBackgroundDrawable(BaseUtil.createShape(1, 15, getResources().getColor(R.color.white), BaseUtil.getEndColor_int()));

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoLogin();
            }
        });
    }

    /**
     * The request is sent only after checkInfo passes, so empty fields never reach the server.
     */
    private void gotoLogin() {
        if (checkInfo())
            Login();

    }

    private MerchantsInfo minfo;

    private void Login() {

        // The field text is sent exactly as typed, without trimming.
        JSONObject map = new JSONObject();
        try {
            map.put("username", username.getText().toString());
            map.put("password",passwd.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getDefault(4).fiveLogin(map.toString())
                .compose(RxHelper.<MerchantsInfo>handleResult())
                .subscribe(new RxSubscriber<MerchantsInfo>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void _onError(String e) {

                    }

                    @Override
                    public void _onNext(MerchantsInfo minfos) {

                        // Only these profile fields, including the sauth value, are kept app-wide
                        // through AppApplication; the rest travels only in the intent below.
                        SuserInfo suser = new SuserInfo();
                        suser.setSauth(minfos.getSauth());
                        suser.setAddress(minfos.getAddress());
                        suser.setName(minfos.getName());
                        suser.setTel(minfos.getTel());
                        suser.setLoc(minfos.getLoc());
                        suser.setCategory(minfos.getCategory());
                        AppApplication.setsUserItem(suser);
                        // The next screen receives the whole MerchantsInfo under "ibean". Calling
                        // finish removes the login screen, so Back from there does not return to
                        // it.
                        Intent intent = new Intent(MerchantsEntranceActivity.this, Merchantsback.class);
                        Bundle bs = new Bundle();
                        bs.putSerializable("ibean", minfos);
                        intent.putExtras(bs);
                        startActivity(intent);
                        finish();
                    }
                });

    }

    /**
     * The username is checked before the password, so with both empty only the username prompt is
     * shown.
     */
    private boolean checkInfo() {
        if (StringUtils.isEmpty(username.getText().toString())) {
            ToastUitl.showShort("请输入用户名");
            return false;
        } else if (StringUtils.isEmpty(passwd.getText().toString())) {
            ToastUitl.showShort("请输入密码");
            return false;
        }

        return true;
    }
}
