/*
 * Binds a third-party account with a nickname and password instead of an SMS code. It uses the
 * same LoginPresenter flow as the phone variant. In onAttach, it takes the shared map from the
 * host WxBindingActivity. The bind button builds a mode 1 request from the typed nickname and
 * password plus the map's openid and name, and a returned user finishes the host activity. This
 * screen never requests a code and never runs a countdown.
 */
package com.cyvimex.dalewang.ui.member.wxbinding.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cyvimex.common.commonutils.LogUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseFragment;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.member.login.contract.LoginContract;
import com.cyvimex.dalewang.ui.member.login.model.LoginModel;
import com.cyvimex.dalewang.ui.member.login.presenter.LoginPresenter;
import com.cyvimex.dalewang.ui.member.regist.activity.RegisterMainActivity;
import com.cyvimex.dalewang.ui.member.wxbinding.activity.WxBindingActivity;
import com.cyvimex.dalewang.utils.SerializableMap;
import com.cyvimex.dalewang.utils.WwyUtil;

import java.util.Map;

public class PswBindingFragment extends BaseFragment<LoginPresenter, LoginModel> implements LoginContract.View {
    @Bind(R.id.bt_binding)
    Button bt_binding;
    @Bind(R.id.tv_register)
    TextView tv_register;
    @Bind(R.id.ed_password)
    EditText ed_password;
    @Bind(R.id.ed_nickname)
    EditText ed_nickname;
    /**
     * Set in onAttach from the host activity, so it is null before attachment.
     */
    private SerializableMap map;

    @Override
    protected int getLayoutResource() {
        return R.layout.fra_psw_binding;
    }



    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        WwyUtil.setButtonStyle1(bt_binding);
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

    @OnClick({R.id.bt_binding, R.id.tv_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_binding:
                mPresenter.lodeLoginDataRequest(setLoginRequestData());
                break;
            case R.id.tv_register:
                startActivity(new Intent(getActivity(), RegisterMainActivity.class));
                break;
        }
    }

    @Override
    public void returnLoginData(UserItem bean) {
        // Ends the binding activity once the presenter delivers a user.
        getActivity().finish();
    }

    /**
     * No code is sent in this flow, so there is nothing to count down.
     */
    @Override
    public void setCountDown() {

    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // Requires the host to be WxBindingActivity, because any other host throws
        // ClassCastException.
        map = ((WxBindingActivity)context).getMap();
        Map<String,String> map = this.map.getMap();
        // The "uid" key is read here only for logging, while the bind request reads "openid".
        String uid=map.get("uid");
        String name=map.get("name");
        LogUtils.logd(uid);
        LogUtils.logd(name);

    }
    @Override
    public String setLoginRequestData() {
        String nickname = ed_nickname.getText().toString();
        String password = ed_password.getText().toString();
        Map<String,String> map = this.map.getMap();

        String uid=map.get("openid");
        String name=map.get("name");
        // Phone and code are null in this mode 1 request, the reverse of the mobile variant, which
        // nulls nickname and password.
        return WwyUtil.setBindData(nickname, password, 1, null, null, "1", uid, name);
    }

    @Override
    public String setCodeRequestData() {
        // Returns null because no button on this screen triggers a code request.
        return null;
    }
}
