/*
 * Shows the user's masked phone number and lets them view and change the WeChat and Alipay
 * accounts on their wallet. initView fills both fields from the cached WalletInfo and locks any
 * field that already holds a value. Each button's label is its state: one press unlocks the field,
 * and the next press sends it through saveData. On a 401, saveData drops the cached wallet token,
 * and tokeTimeout fetches a new one and calls saveData again with the same arguments.
 */
package com.cyvimex.dalewang.ui.wallet.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.common.commonutils.KeyBordUtil;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.WalletInfo;
import com.cyvimex.dalewang.ui.wallet.bean.WallTokenbean;
import com.cyvimex.dalewang.ui.wallet.utils.SignUtil;
import com.cyvimex.dalewang.utils.BaseUtil;

import mabeijianxi.camera.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity implements View.OnClickListener {
  @Bind(R.id.headimg)
  ImageView headimg;
  @Bind(R.id.num)
  TextView num;
  @Bind(R.id.wx_btn)
  TextView wxBtn;
  @Bind(R.id.al_btn)
  TextView alBtn;
  @Bind(R.id.wx_ed)
  EditText wxEd;
  @Bind(R.id.ali_ed)
  EditText aliEd;

  @Override
  public int getLayoutId() {
    return R.layout.wallet_account_lay;
  }

  @Override
  public void initPresenter() {

  }

  @SuppressLint("SetTextI18n")
  @Override
  public void initView() {
    commonTitleBar.setMyCenterTitleStyle("绑定信息");
    // The cached wallet item must already be present, since its phone is read without a null
    // check.
    WalletInfo bean=AppApplication.getWalletItem();

    // Keeps the first three and last four characters and masks the middle, so 12345678901 becomes
    // 123****8901. The phone must have at least 11 characters or substring throws.
    num.setText(bean.getPhone().substring(0,3)+"****"+bean.getPhone().substring(7,11));
    // An account already on file is shown read-only with the change label; a blank one stays
    // editable and keeps its layout text.
    if (!StringUtils.isBlank(bean.getAlipay())){
      aliEd.setText(bean.getAlipay());
      alBtn.setText("修改");
      aliEd.setEnabled(false);

    }
    if (!StringUtils.isBlank(bean.getWepurse())){
      wxEd.setText(bean.getWepurse());
      wxBtn.setText("修改");
      wxEd.setEnabled(false);
    }

    ImageLoaderUtils.displayCircle(this, headimg,AppApplication.getUserItem().getAvatar());
  }

  @OnClick({R.id.wx_btn,R.id.al_btn})
  @Override
  public void onClick(View v) {

    switch (v.getId()) {

      case R.id.wx_btn:
        // The change label means locked, and pressing it unlocks the field, puts the cursor after
        // the text and opens the keyboard. Any other label means the user is confirming an edit.
        if (wxBtn.getText().equals("修改")){
          wxBtn.setText("确定");
          wxEd.setEnabled(true);
          wxEd.setSelection(wxEd.getText().length());
          wxEd.requestFocus();
          KeyBordUtil.showSoftKeyboard(wxEd);
        }else {
          if (StringUtils.isEmpty(wxEd.getText().toString())){
            ToastUitl.showError("请输入您的微信账号！");
          }else {
            // Type code 2 marks the WeChat account and the Alipay branch sends 1; _onNext relies
            // on these codes to lock the right field.
            saveData("2",wxEd.getText().toString());
          }
        }
        break;
      case R.id.al_btn:
        if (alBtn.getText().equals("修改")){
          alBtn.setText("确定");
          aliEd.setEnabled(true);
          aliEd.setSelection(aliEd.getText().length());
          aliEd.requestFocus();
          KeyBordUtil.showSoftKeyboard(aliEd);
        }else {
          if (StringUtils.isEmpty(aliEd.getText().toString())){
            ToastUitl.showError("请输入您的支付宝账号！");
          }else {
            saveData("1",aliEd.getText().toString());

          }

        }
        break;

    }
  }

  private void saveData(String paytype, String accountName) {
    JSONObject map = new JSONObject();

    try {
      map.put("channelcode", BaseUtil.WalletCode);
      map.put("phone", AppApplication.getWalletItem().getPhone());
      map.put("username", AppApplication.getUserItem().getUsername());
      map.put("accountname", accountName);
      map.put("paytype", paytype);
      // createSign receives the map holding only the five fields put so far, so sign has to be
      // added last.
      map.put("sign",SignUtil.createSign(map));
    } catch (JSONException e) {
      e.printStackTrace();
    }


    Api.getDefault(7).modifyWaccount(map.toString())
        .compose(RxHelper.<WalletInfo>handleResult())
        .subscribe(new RxSubscriber<WalletInfo>(mContext, false) {
          @Override
          public void onCompleted() {
          }

          @Override
          protected void _onNext(final WalletInfo bean) {
                // The server's reply replaces the cached wallet item, so later reads of
                // getWalletItem see the new account.
                AppApplication.setWalletItem(bean);
            if (paytype.equals("1")){
              alBtn.setText("修改");
              aliEd.setEnabled(false);
            }else {
              wxBtn.setText("修改");
              wxEd.setEnabled(false);
            }

          }

          @Override
          protected void _onError(final String message) {
            // Only a 401 is handled: the cached token is cleared, a new one is fetched and the
            // same save is retried. Other error messages get no handling here.
            if ("401".equals(message)) { //token过期
              AppApplication.setWalletHead(null, 0); //清除token
              tokeTimeout(paytype, accountName);
            }
          }
        });
  }
  //token过期，重新获取
  private void tokeTimeout(final String paytype, final String accountName) {
    Api.getWallDefault(7).getToken(BaseUtil.getWalletSDKName(),
        BaseUtil.WalletSDKPwd, "password", "wallet", "secret")
        .compose(RxHelper.<WallTokenbean>handleResult())
        .subscribe(new RxSubscriber<WallTokenbean>(mContext, false) {
          @Override
          public void onCompleted() {
          }

          @Override
          protected void _onNext(final WallTokenbean bean) {
            // expires_in must parse as an int or parseInt throws. The header becomes the token
            // type, a space, then the token, e.g. 'Bearer abc'.
            int time = Integer.parseInt(bean.getExpires_in());
            AppApplication.setWalletHead(bean.getToken_type() + " " + bean.getAccess_token(),
                time); //更新token
            saveData(paytype,accountName);

          }

          @Override
          protected void _onError(final String message) {
          }
        });
  }

}
