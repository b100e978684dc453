/*
 * Sign-up screen that registers a user by nickname and password and then logs that user in at
 * once. A throttled submit click checks the nickname length and passes the payload from
 * getUserMessage to the presenter. On success the presenter calls returnRegisterData, which logs
 * in with the credentials cached by getUserMessage, stores the returned user and starts
 * OrganizingDataActivity. The results string read in onAttach decides whether setQQBindingData or
 * setLoginData builds the login payload.
 */
package com.cyvimex.dalewang.ui.member.regist.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.rxbinding.view.RxView;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseFragment;
import com.cyvimex.dalewang.bean.RegisterBean;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.member.activity.AgreementActivity;
import com.cyvimex.dalewang.ui.member.activity.OrganizingDataActivity;
import com.cyvimex.dalewang.ui.member.regist.activity.RegisterMainActivity;
import com.cyvimex.dalewang.ui.member.regist.contract.RegisterContract;
import com.cyvimex.dalewang.ui.member.regist.model.RegisterModel;
import com.cyvimex.dalewang.ui.member.regist.presenter.RegisterPresenter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.WwyUtil;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UserRegisterFragment extends BaseFragment<RegisterPresenter, RegisterModel> implements RegisterContract.View {
    @Bind(R.id.bt_submit)
    Button bt_submit;
    @Bind(R.id.ed_nickname)
    EditText ed_nickname;
    @Bind(R.id.ed_password)
    EditText ed_password;
    @Bind(R.id.ysxy_txt)
    TextView ysxy_txt;
    /**
     * getUserMessage caches user and password here, so the login after a successful registration
     * reuses the exact strings that were registered; results comes from the host activity in
     * onAttach.
     */
    private String registerData;
    private String user;
    private String password;
    private String results;

    @Override
    protected int getLayoutResource() {
        return R.layout.fra_user_register;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        WwyUtil.setButtonStyle1(bt_submit);
        // throttleFirst passes only the first click in each one-second window, so a double tap
        // sends a single registration request.
        RxView.clicks(bt_submit).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                               @Override
                               public void call(Void aVoid) {
                                   // A nickname of 16 characters passes; 17 or more shows a toast,
                                   // and no request is sent.
                                   if (ed_nickname.getText().length() > 16) {
                                       ToastUitl.showShort("您的用户名超过15个字符，请输入一个较短的用户名");
                                       return;
                                   }
                                   mPresenter.lodeRegisterDataRequest(getUserMessage());
                               }
                           }
                );

    }

    @Override
    public void returnRegisterData(RegisterBean bean) {
        String loginData;
        // A non-empty results string selects the binding payload; null or empty falls back to the
        // plain login payload.
        if (!TextUtils.isEmpty(results)) {
            loginData = WwyUtil.setQQBindingData(user, password, null, null, results);
        } else {
            loginData = WwyUtil.setLoginData(user, password, 1, null, null);
        }
        mRxManager.add(Api.getDefault(2)
                .getLoginDetail(loginData)
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<UserItem>(getActivity(), false) {
                    @Override
                    public void onStart() {
                        showProgressDialog("登录中...");
                    }

                    @Override
                    protected void _onNext(UserItem userItem) {
                        AppApplication.setUserItemWithDB(userItem);
                        BaseUtil.GotoLoginLbs(getActivity());
                        // The last argument is true only when the host is a RegisterMainActivity
                        // whose isSkip returns true; any other host passes false.
                        OrganizingDataActivity.startAction(getActivity(), userItem, getActivity() instanceof RegisterMainActivity && ((RegisterMainActivity) getActivity()).isSkip());
                        getActivity().finish();
                        hideProgressDialog();
                    }

                    @Override
                    protected void _onError(String message) {
                        // A failed login only dismisses the dialog, and the user stays on this
                        // screen.
                        hideProgressDialog();
                    }
                }));

    }

    @Override
    public String getUserMessage() {
        this.user = ed_nickname.getText().toString();
        this.password = ed_password.getText().toString();
        registerData = WwyUtil.setRegisterData(user, password, "u", null, null);
        return registerData;
    }

    @Override
    public String setCodeRequestData() {
        return null;
    }

    @Override
    public void showLoading(String msg) {
        showProgressDialog(msg);
    }

    @Override
    public void stopLoading() {
        hideProgressDialog();
    }

    @Override
    public void showErrorTip(String msg) {
        // The message is not shown; an error only closes an open progress dialog.
        hideProgressDialog();
    }

    @Override
    public void setCountDown() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than RegisterMainActivity.
        results = ((RegisterMainActivity) context).getResults();
    }

    /**
     * The view binder wires this click with a debouncing listener on ysxy_txt.
     */
    @OnClick(R.id.ysxy_txt)
    public void ysxy_txt() {
        Intent i = new Intent(getActivity(), AgreementActivity.class);
        startActivity(i);
    }


}
