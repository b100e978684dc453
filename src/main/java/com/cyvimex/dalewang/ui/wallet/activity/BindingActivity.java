/*
 * Binds a cloud wallet to the user's phone in three steps. The get-code view asks the presenter to
 * send a verification code, and submit asks it to check the typed code. Once returnCheckcode is
 * called, binding posts the phone and username; on a non-null WalletInfo it caches it and opens
 * WalletActivity. Each request body is JSON carrying a sign made by SignUtil from its other
 * fields. A 401 seen by showErrorTip clears the wallet token, and tokeTimeout fetches a new one
 * and requests the code again.
 */
package com.cyvimex.dalewang.ui.wallet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.WalletInfo;
import com.cyvimex.dalewang.ui.wallet.bean.OpenWallbean;
import com.cyvimex.dalewang.ui.wallet.bean.WallTokenbean;
import com.cyvimex.dalewang.ui.wallet.contract.BindingWalletContract;
import com.cyvimex.dalewang.ui.wallet.model.BindingWalletModel;
import com.cyvimex.dalewang.ui.wallet.presenter.BindingWalletPersenter;
import com.cyvimex.dalewang.ui.wallet.utils.SignUtil;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.CountDownTimerUtils;
import com.cyvimex.dalewang.utils.WwyUtil;

import mabeijianxi.camera.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

//绑定钱包界面
public class BindingActivity extends BaseActivity<BindingWalletPersenter, BindingWalletModel>
    implements BindingWalletContract.View, View.OnClickListener {


  @Bind(R.id.phone_num)
  EditText phoneNum;
  @Bind(R.id.tv_getcode)
  TextView tvGetcode;
  @Bind(R.id.bt_submit)
  Button btSubmit;
  @Bind(R.id.ed_code)
  EditText ed_code;


  @Override
  public int getLayoutId() {
    return R.layout.wallet_bind;
  }


  @Override
  public void initPresenter() {
    mPresenter.setVM(this, mModel);
  }


  @Override
  public void initView() {
    commonTitleBar.setMyCenterTitleStyle("绑定云钱包");
    WwyUtil.setButtonStyle1(btSubmit);

  }




  @Override
  public void showLoading(String title) {
    showProgressDialog(title);
  }

  @Override
  public void stopLoading() {
    hideProgressDialog();
  }

  @Override
  public void showErrorTip(String msg) {
    // Any error hides the progress dialog; only the message 401 goes further, clearing the cached
    // wallet token and refreshing it.
    hideProgressDialog();
    if ("401".equals(msg)) { //token过期
      AppApplication.setWalletHead(null, 0); //清除token
      tokeTimeout();

    }

  }

  @Override
  public void returnResult(WalletInfo bean) {

  }

  @Override
  public void returnVcode(String code) {
    CountDownTimerUtils countDownTimerUtils =
        new CountDownTimerUtils(tvGetcode, 60000, 1000, this);
    countDownTimerUtils.start();


  }

  @Override
  public void returnCheckcode(Object code) {
    binding();

  }


  /**
   * Returns true only when the phone is non-empty, passes BaseUtil.IsTelephone and a code has been
   * typed. An empty field shows a toast here, while a phone that fails IsTelephone returns false
   * with no toast from this method.
   */
  private boolean checkInfo() {
    boolean flag = false;
    String getPhoneNum = phoneNum.getText().toString();


    if (StringUtils.isEmpty(getPhoneNum)) {
      ToastUitl.showError("请输入您的手机号码！");
    } else if (!BaseUtil.IsTelephone(getPhoneNum)) {
      return false;
    } else if (StringUtils.isEmpty(ed_code.getText().toString())) {
      ToastUitl.showError("请输入验证码！");

    } else {


      flag = true;
    }
    return flag;
  }

  @OnClick({
      R.id.tv_getcode, R.id.bt_submit
  })
  @Override
  public void onClick(View v) {

    switch (v.getId()) {

      case R.id.tv_getcode:
        // A non-empty phone that fails IsTelephone falls through both branches and sends nothing.
        if (StringUtils.isEmpty(phoneNum.getText().toString())) {
          ToastUitl.showError("请输入您的手机号码！");

        } else if (BaseUtil.IsTelephone(phoneNum.getText().toString())) {
          BaseUtil.doubleClick(tvGetcode);
          JSONObject map = new JSONObject();
          try {
            map.put("channelcode", BaseUtil.WalletCode);
            map.put("phone", phoneNum.getText().toString());
            // busitype 2 is sent on the code request, on its check, and again when tokeTimeout
            // resends the code.
            map.put("busitype", "2");
            map.put("sign",SignUtil.createSign(map));
          } catch (JSONException e) {
            e.printStackTrace();
          }
          mPresenter.getVcodeRequest( map.toString());

        }


        break;
      case R.id.bt_submit:
        if (checkInfo()) {
          JSONObject map = new JSONObject();
          try {
            map.put("channelcode", BaseUtil.WalletCode);
            map.put("phone", phoneNum.getText().toString());
            map.put("busitype", "2");
            map.put("code",ed_code.getText().toString());
            // sign is put last, so createSign receives the four fields above it, including the
            // typed code.
            map.put("sign",SignUtil.createSign(map));
          } catch (JSONException e) {
            e.printStackTrace();
          }
          mPresenter.checkVcodeRequest( map.toString());

        }
        break;


    }
  }


  private void binding() {
    // The dialog opened here is closed by onCompleted or _onError below.
    showLoading("正在绑定...");
    OpenWallbean openWallbean=new OpenWallbean();
    openWallbean.setChannelcode(BaseUtil.WalletCode);
    openWallbean.setPhone(phoneNum.getText().toString());
    openWallbean.setUsername(AppApplication.getUserItem().getUsername());
    JSONObject map = null;
    try {
      // Gson turns the bean into a JSONObject so createSign gets its fields before sign is set.
      // The sign is then stored on the bean, which is serialized again, sign included, for the
      // request.
      map = new JSONObject(new Gson().toJson(openWallbean));

      openWallbean.setSign(SignUtil.createSign(map));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    Api.getDefault(7).bindingWallet(new Gson().toJson(openWallbean))
        .compose(RxHelper.<WalletInfo>handleResult())
        .subscribe(new RxSubscriber<WalletInfo>(mContext, false) {
          @Override
          public void onCompleted() {
            stopLoading();
          }

          @Override
          protected void _onNext(final WalletInfo bean) {

            // A null result is ignored: no toast, no cache update, and the screen stays open.
            if (bean != null) {
              ToastUitl.showShort("恭喜，绑定成功");
              AppApplication.setWalletItem(bean);
              Intent intent = new Intent(BindingActivity.this, WalletActivity.class);
              startActivity(intent);
              // finish removes this screen, so going back from WalletActivity does not return to
              // the binding form.
              finish();
            }

          }

          @Override
          protected void _onError(final String message) {
            stopLoading();
          }
        });
  }

  //token过期，重新获取
  private void tokeTimeout() {
    Api.getWallDefault(7).getToken(BaseUtil.getWalletSDKName(),
        BaseUtil.WalletSDKPwd, "password", "wallet", "secret")
        .compose(RxHelper.<WallTokenbean>handleResult())
        .subscribe(new RxSubscriber<WallTokenbean>(mContext, false) {
          @Override
          public void onCompleted() {
          }

          @Override
          protected void _onNext(final WallTokenbean bean) {
            // expires_in must parse as an int. The stored header is the token type and access
            // token joined by a space.
            int time = Integer.parseInt(bean.getExpires_in());
            AppApplication.setWalletHead(bean.getToken_type() + " " + bean.getAccess_token(),
                time); //更新token
            // After the refresh, the verification-code request is rebuilt from the current phone
            // field and sent again, whichever request had returned 401.
            JSONObject map = new JSONObject();
            try {
              map.put("channelcode", BaseUtil.WalletCode);
              map.put("phone", phoneNum.getText().toString());
              map.put("busitype", "2");

              map.put("sign",SignUtil.createSign(map));
            } catch (JSONException e) {
              e.printStackTrace();
            }
            mPresenter.getVcodeRequest(map.toString());

          }

          @Override
          protected void _onError(final String message) {
          }
        });
  }

}
