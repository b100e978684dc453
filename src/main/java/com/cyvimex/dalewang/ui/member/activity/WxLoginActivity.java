/*
 * Shows the name and avatar from a login map passed in, and lets the user either register under an
 * editable username or move on to the binding screen. startAction packs the map and a skip flag
 * into the intent, and initView unpacks them, fills the views and subscribes to the "LOGIN" event.
 * Pressing the login button builds registration data from the map and the typed name and sends it
 * through Api.getDefault(2). On success the returned user is completed and stored, "LOGIN" is
 * posted and OrganizingDataActivity opens.
 */
package com.cyvimex.dalewang.ui.member.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.member.wxbinding.activity.WxBindingActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.SerializableMap;
import com.cyvimex.dalewang.utils.WwyUtil;

import java.util.Map;

import rx.functions.Action1;

/**
 * 描述：微信登录
 */

public class WxLoginActivity extends BaseActivity {

    @Bind(R.id.iv_wx_head)
    ImageView iv_wx_head;
    @Bind(R.id.bt_wx_login)
    Button bt_wx_login;
    @Bind(R.id.tv_binding)
    TextView tv_binding;
    @Bind(R.id.ed_wx_username)
    EditText ed_wx_username;
    @Bind(R.id.line)
    View line;


    private SerializableMap serializableMap;
    private ProgressDialog mProgressDialog;
    private String wxRegisterData,username,iconurl;
    /**
     * Not read by this screen; it is passed on unchanged to OrganizingDataActivity after a
     * successful login.
     */
    private boolean isSkip = false;
    private Map<String,String> map;

    /**
     * The map must carry the "name" and "iconurl" entries that initView reads.
     */
    public static void startAction(Activity activity,SerializableMap map,boolean isSkip) {
        Intent intent = new Intent(activity,WxLoginActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("map",map);
        bundle.putBoolean("ISSKIP",isSkip);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_wx_login;
    }


    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // Created once here and reused by every request's onStart, so repeated attempts share one
        // dialog.
        mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        commonTitleBar.setTitle("用户登录");
        commonTitleBar.setLeftCloseImage();

        line.setBackground(BaseUtil.drawSystemBar(this, BaseUtil.getStartColor(), BaseUtil.getEndColor()));
        tv_binding.setTextColor(BaseUtil.getEndColor_int());
        WwyUtil.setButtonStyle1(bt_wx_login);
        if(getIntent()!=null){
            Intent intent = getIntent();
            serializableMap = (SerializableMap) intent.getSerializableExtra("map");
            isSkip = intent.getBooleanExtra("ISSKIP",false);
        }

        // If the intent had no "map" extra, serializableMap is still null here and this throws, so
        // the screen has to be opened through startAction.
        map = serializableMap.getMap();

        String name = map.get("name");
        ed_wx_username.setText(name);

        iconurl = map.get("iconurl");
        ImageLoaderUtils.displayCircle(mContext, iv_wx_head, iconurl);

        // Closes this screen whenever a "LOGIN" event arrives, including the one that _onNext
        // below posts.
        mRxManager.on("LOGIN", new Action1<Object>() {
            @Override
            public void call(Object o) {
                finish();
            }
        });
    }

    @OnClick({R.id.bt_wx_login,R.id.tv_binding})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_wx_login:
                // An empty name only shows a toast; no request is sent.
                if(TextUtils.isEmpty(ed_wx_username.getText().toString())){
                    ToastUitl.showShort("用户名不能为空");
                }else {
                    username = ed_wx_username.getText().toString();
                    wxRegisterData = WwyUtil.setWxRegisterData(map,username);
                    if(ed_wx_username.getText().toString()!=null){

                        // The subscription is added to mRxManager, which ties it to this activity,
                        // and handleResult is applied so that _onNext receives a UserItem.
                        mRxManager.add(Api.getDefault(2).wxRegisterData(wxRegisterData)
                                .compose(RxHelper.<UserItem>handleResult())
                                .subscribe(new RxSubscriber<UserItem>(mContext,false) {
                                    // Runs before the request goes out; the dialog is shown only
                                    // if it is not already up, and its message is then set each
                                    // time.
                                    @Override
                                    public void onStart() {
                                        if(!mProgressDialog.isShowing()){
                                            mProgressDialog.show();
                                        }
                                        mProgressDialog.setMessage("登录中...");
                                    }

                                    @Override
                                    protected void _onNext(UserItem userItem) {
                                        // The server's user is overwritten with the typed username
                                        // and the avatar URL from the map and flagged with "1"
                                        // before AppApplication stores it.
                                        mProgressDialog.dismiss();
                                        userItem.setUsername(ed_wx_username.getText().toString());
                                        userItem.setAvatar(iconurl);
                                        userItem.setIswechat("1");
                                        AppApplication.setUserItemWithDB(userItem);
                                        // Other screens subscribed to "LOGIN" react to this post,
                                        // and so does this activity's own subscription from
                                        // initView.
                                        mRxManager.post("LOGIN", "");
                                        OrganizingDataActivity.startAction((Activity)mContext,userItem,isSkip);
                                        finish();
                                    }

                                    @Override
                                    protected void _onError(String message) {
                                        // On failure only the dialog is dismissed, so the screen
                                        // stays open for another try.
                                        mProgressDialog.dismiss();
                                    }
                                }));
                    }

                }
                break;
            case R.id.tv_binding:
                // The binding screen gets the same map but not the skip flag.
                WxBindingActivity.startAction(this,serializableMap);
                break;
        }
    }
}
