/*
 * Signs a user in through a password tab, a code tab, or a third-party WeChat authorization, then
 * stores the resulting user and announces the login. initView picks the login fragments from the
 * cached boot settings and subscribes to the THIRD_PARTY_LOGIN and LOGIN bus events. A
 * THIRD_PARTY_LOGIN event starts the UMeng authorization chain: umAuthListener fetches the
 * platform profile, umAuthListener2 hands WeChat data to wxLogin, and wxLogin exchanges it with
 * the server. onActivityResult handles the QQ result separately and passes every other result to
 * UMShareAPI so that its callbacks fire.
 */
package com.cyvimex.dalewang.ui.member.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.LogUtils;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.BootBean;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.member.activity.QqLoginActivity;
import com.cyvimex.dalewang.ui.member.activity.WxLoginActivity;
import com.cyvimex.dalewang.ui.member.login.fragment.MobileLoginFragment;
import com.cyvimex.dalewang.ui.member.login.fragment.UserLoginFragment;
import com.cyvimex.dalewang.ui.person.activity.PersonIndexActivity;
import com.cyvimex.dalewang.utils.CacheConstants;
import com.cyvimex.dalewang.utils.CacheServerResponse;
import com.cyvimex.dalewang.utils.SerializableMap;
import com.cyvimex.dalewang.utils.WwyUtil;
import com.cyvimex.dalewang.widget.CommonTitleBar;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 描述：登录主界面
 */
public class LoginMainActivity extends BaseActivity implements View.OnClickListener {



    /**
     * Intent extra key read as a boolean in initView; when true, a completed login opens
     * PersonIndexActivity instead of just closing this screen.
     */
    public static final String ISSKIP = "ISSKIP";
    @Bind(R.id.common_title_bar)
    CommonTitleBar mCommonTitleBar;
    @Bind(R.id.vp)
    ViewPager vp;

    private UMShareAPI mShareAPI;
    /**
     * Defaults to false when the activity is started without the extra; also read by fragments
     * through isSkip().
     */
    private boolean isSkip = false;
    /**
     * Always two titles, even when only one fragment is added below.
     */
    private static final String[] mTitles = {"密码登录","免密登录"};
    /**
     * Holds one or two login fragments in tab order; it is filled only in initView.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.act_login_main;
    }

    public boolean isSkip() {
        return isSkip;
    }

    @Override
    public void initPresenter() {

    }
    @Override
    public void initView() {

        if (getIntent() != null) {
            isSkip = getIntent().getBooleanExtra(ISSKIP, false);
        }
        hideTitle();
        // Both flags stay empty when no boot object is cached or it has no settings, which sends
        // the code to the last branch and shows both tabs.
        BootBean bootBean= (BootBean) CacheServerResponse.readObject(this,CacheConstants.BOOTBEAN);
        String nopasswrod = "";
        if (bootBean!= null && bootBean.getSetting_Bean() != null) {
            nopasswrod=bootBean.getSetting_Bean().getNot_passwrod();
        }

        String nousername = "";
        if (bootBean != null && bootBean.getSetting_Bean() != null) {
            nousername = bootBean.getSetting_Bean().getNot_username();
        }

        UserLoginFragment loginFragment = new UserLoginFragment();
        MobileLoginFragment mobileloginFragment  = new MobileLoginFragment();
        // Only the exact value "1" counts, so for example not_passwrod "0" with not_username "1"
        // gives only the password fragment.
        if (!TextUtils.equals(nopasswrod, "1") && TextUtils.equals(nousername, "1"))
        {
            mFragments.add(loginFragment);
            mCommonTitleBar.mine_tablayout.setViewPager(vp,mTitles,this,mFragments);
        } else if  (TextUtils.equals(nopasswrod, "1") && !TextUtils.equals(nousername, "1"))
        {
            // not_passwrod "1" with any not_username other than "1" shows only the mobile
            // fragment.
            mFragments.add(mobileloginFragment);
            mCommonTitleBar.mine_tablayout.setViewPager(vp,mTitles,this,mFragments);
        } else {
            // Both flags "1", or neither, show both fragments with the member tab style.
            mFragments.add(loginFragment);
            mFragments.add(mobileloginFragment);
            mCommonTitleBar.setMenberTitleBarStyle(vp,mTitles,this,mFragments);
        }

        // Created before the bus subscriptions because login and the auth listeners depend on it;
        // it is released in onDestroy.
        mShareAPI = UMShareAPI.get(this);
        mCommonTitleBar.setTitle("用户登录");
        mCommonTitleBar.setLeftImage(R.mipmap.btn_close, this);


        // The event payload is converted with toString into a platform name that
        // SHARE_MEDIA.convertToEmun must recognise.
        mRxManager.on("THIRD_PARTY_LOGIN", new Action1<Object>() {
            @Override
            public void call(Object o) {
                String type = o.toString();
                login(type);
            }
        });
        // Lets this screen close whenever any login path posts LOGIN, including the ones in this
        // class.
        mRxManager.on("LOGIN", new Action1<Object>() {
            @Override
            public void call(Object o) {
                finish();
            }
        });


    }

    /**
     * Both the install check and the removal of the old grant target WeChat, while the verify
     * request uses the platform converted from type.
     */
    private void login(String type) {
        boolean isInstall = mShareAPI.isInstall(LoginMainActivity.this, SHARE_MEDIA.WEIXIN);
        if (!isInstall) {
            showShortToast("请先安装微信!");
        } else {
            // Clearing the stored WeChat authorization first makes doOauthVerify request a fresh
            // grant.
            mShareAPI.deleteOauth(LoginMainActivity.this, SHARE_MEDIA.WEIXIN, null);
            mShareAPI.doOauthVerify(LoginMainActivity.this, SHARE_MEDIA.convertToEmun(type), umAuthListener);
        }
    }

    /**
     * First stage: after authorization succeeds, it requests the user's profile for the same
     * platform and passes the result to umAuthListener2.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtils.logd(platform.toString());
            // mContext is cast to Activity, so it must be this activity's context.
            mShareAPI.getPlatformInfo((Activity) mContext, platform, umAuthListener2);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUitl.showShort("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUitl.showShort("授权取消");
        }
    };

    /**
     * Second stage: only a non-null profile from WEIXIN reaches wxLogin; profiles from other
     * platforms are dropped silently.
     */
    private UMAuthListener umAuthListener2 = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> data) {
            LogUtils.logd(platform.toString());
            if (data != null) {
                if (platform.toString().equals("WEIXIN")) {

                    wxLogin(data);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUitl.showShort("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUitl.showShort("授权取消");
        }
    };

    @Override
    public void onClick(View v) {
        // Only the close image in the title bar is handled; it leaves with the same slide-out
        // animation as the back key.
        switch (v.getId()) {
            case R.id.lay_image_back:
                finish();
                overridePendingTransition(R.anim.bottom_top, R.anim.bottom_out);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the QQ login screen
        if (requestCode == 1111) {
            // A cancelled screen that returns no Intent is ignored.
            if (data != null) {
                String res = data.getStringExtra("return");
                try {
                    JSONObject js = new JSONObject(res);
                    // getString throws when "code" is absent, which the catch below turns into a
                    // printed stack trace with no login.
                    if (js.getString("code").equals("1")) {
                        QqLoginActivity.startAction((Activity) mContext, res, isSkip);
                        finish();
                    } else {
                        // Any code other than "1" is treated as a finished login: uid is required,
                        // while every other field defaults to an empty string through optString.
                        UserItem userItem = new UserItem();
                        userItem.setUid(js.getString("uid"));
                        userItem.setUsername(js.optString("username"));
                        userItem.setAvatar(js.optString("avatar"));
                        userItem.setAuth(js.optString("auth"));
                        userItem.setTtauth(js.optString("ttauth"));
                        userItem.setSightml(js.optString("sightml"));
                        userItem.setGender(js.optString("gender"));
                        userItem.setMobile(js.optString("mobile"));
                        userItem.setHouseauth(js.optString("houseauth"));
                        userItem.setIsperfect(js.optString("isperfect"));
                        userItem.setBirth(js.optString("birth"));
                        userItem.setAffectivestatus(js.optString("affectivestatus"));
                        userItem.setCredits(js.optString("credits"));
                        userItem.setGrouptitle(js.optString("grouptitle"));
                        // After saving, posting LOGIN fires the handler registered in initView,
                        // which is what finishes this screen on that path.
                        AppApplication.setUserItemWithDB(userItem);
                        mRxManager.post("LOGIN", "");
                        if (isSkip) {
                            startActivitySingle(PersonIndexActivity.class);
                        } else {
                            overridePendingTransition(R.anim.bottom_top, R.anim.bottom_out);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.logd(res);
            }
        } else {

            // UMeng needs these results forwarded, or the doOauthVerify and getPlatformInfo
            // callbacks never fire.
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the UMeng resources held for this activity, after which the auth listeners must
        // not be used.
        mShareAPI.release();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and closes with the slide-out animation; other keys keep their
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            overridePendingTransition(R.anim.bottom_top, R.anim.bottom_out);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    /**
     * Copies each map entry into the Intent as a String extra, then plays the slide-in animation;
     * a null map starts the screen with no extras.
     */
    public static void startMine(Activity context, Map<String, String> params) {
        Intent intent = new Intent(context, LoginMainActivity.class);
        if (params != null) {
            for (String key : params.keySet()) {
                intent.putExtra(key, params.get(key));
            }
        }
        context.startActivity(intent);
        try {
            // The animation call is wrapped so that a failure there cannot undo the start that has
            // already happened.
            context.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_top);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void wxLogin(final Map<String, String> map) {
        // Turns the WeChat profile map into the request payload sent to wxLoginData on the API
        // instance selected by 2.
        String data = WwyUtil.setWxLoginData(map);
        // Added to mRxManager so the request is grouped with this activity's other subscriptions.
        mRxManager.add(Api.getDefault(2)
                .wxLoginData(data)
                .compose(RxHelper.<UserItem>handleResult())
                .subscribe(new RxSubscriber<UserItem>(mContext, false) {
                    @Override
                    protected void _onNext(UserItem userItem) {
                        // Tag "0" keeps this screen open and passes the original profile map,
                        // wrapped in SerializableMap, to WxLoginActivity along with isSkip.
                        if (userItem.getTag().equals("0")) {
                            SerializableMap sm = new SerializableMap();
                            sm.setMap(map);
                            WxLoginActivity.startAction((Activity) mContext, sm, isSkip);
                        } else {
                            // Any other tag is a full login: the user is stored, LOGIN is posted,
                            // and the screen either opens the person page or closes.
                            AppApplication.getInstance().setUserItemWithDB(userItem);
                            mRxManager.post("LOGIN", "");
                            if (isSkip) {
                                startActivitySingle(PersonIndexActivity.class);
                            } else {
                                finish();
                                overridePendingTransition(R.anim.bottom_top, R.anim.bottom_out);
                            }
                        }
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                }));
    }
}
