/*
 * Settings screen: it opens the account-manager screen and three web pages, clears the image
 * cache, logs the user out, and saves a push switch and a like-push switch. initView fills both
 * switches from SharedPreferences, then asks the presenter for the server's like-push state, and
 * laudPushStateManagerCall receives each answer. Requests and answers are paired only through
 * mCurrentType. likePushStateRequest sets it before every call, and the callback reads it to
 * choose between syncing the like switch and finishing after a save. A LOGIN event on mRxManager
 * repeats the state query.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.MessageHandler.UmengMessageHandler;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.api.ApiConstants;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.LaudManagerReponseBean;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.bbs.activity.ThreadInfoActivity;
import com.cyvimex.dalewang.ui.chatting.SDKCoreHelper;
import com.cyvimex.dalewang.ui.live.presenter.LivePresenter;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.ui.person.contract.PersonSettingContract;
import com.cyvimex.dalewang.ui.person.model.PersonSettingModel;
import com.cyvimex.dalewang.ui.person.presenter.PersonSettingPresenter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.GlideCacheUtil;
import com.cyvimex.dalewang.widget.SwitchButton;
import com.wevey.selector.dialog.NormalAlertDialog;

import mabeijianxi.camera.VCamera;

import rx.functions.Action1;

/**
 * Description:个人中心的设置管理
 */

public class PersonSettingActivity extends BaseActivity<PersonSettingPresenter, PersonSettingModel> implements View.OnClickListener, PersonSettingContract.View {
    /**
     * These fields are filled by PersonSettingActivity$$ViewBinder during binding and are null
     * before that and after unbind.
     */
    @Bind(R.id.layoutManager)
    RelativeLayout layoutManager;
    @Bind(R.id.btn_push)
    SwitchButton btn_push;
    @Bind(R.id.btn_like)
    SwitchButton btn_like;
    @Bind(R.id.layoutWarn)
    RelativeLayout layoutWarn;
    @Bind(R.id.layoutTechnical)
    RelativeLayout layoutTechnical;
    @Bind(R.id.layoutAbout)
    RelativeLayout layoutAbout;
    @Bind(R.id.layoutCach)
    RelativeLayout layoutCach;
    @Bind(R.id.txt_cache_size)
    TextView txt_cache_size;
    @Bind(R.id.versioncode)
    TextView versioncode;
    @Bind(R.id.btnExit)
    TextView btnExit;

    /**
     * Status value the like-push query returns when it is on, compared case-insensitively.
     */
    private static final String LAUD_STATE_PUSH = "1";
    private static final String LAUD_STATE_UNPUSH = "0";
    /**
     * Request types sent as the JSON "type" field: 1 queries the current like-push state, and 2
     * and 3 save it as off or on.
     */
    private static final int GET_LAUD_PUSH_STATE = 1;
    private static final int LAUD_UNPUSH = 2;
    private static final int LAUD_PUSH = 3;
    private NormalAlertDialog adialog;

    /**
     * Type of the most recent request; the response is always interpreted by whichever request was
     * sent last.
     */
    private int mCurrentType = GET_LAUD_PUSH_STATE;

    @Override
    public void onClick(View view) {
        // One Intent is created per click, but only the web-page cases fill it in and start it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.lay_tv_right:
                // Save path, run once the dialog's listener fires: it commits OPEN_PUSH from the
                // push switch (state 4 counts as on), applies push on or off through
                // UmengMessageHandler, then sends LAUD_PUSH or LAUD_UNPUSH from the like switch.
                // The answer to that request closes the screen.
                ShowDialog("确定保存设置吗？", "取消", "确定", new DialogInterface.OnClickListener() {
                    /**
                     * This method will be invoked when a button in the dialog is clicked.
                     *
                     * @param dialog The dialog that received the click.
                     * @param which  The button that was clicked (e.g.
                     *               {@link DialogInterface#BUTTON1}) or the position
                     */
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //第一：配置本地状态
                        BaseUtil.getSp().edit().putBoolean("OPEN_PUSH", 4==btn_push.getState()).commit();

                        // OPEN_PUSH is committed synchronously just above, before
                        // BaseUtil.isPushenable() is consulted here.
                        if (BaseUtil.isPushenable()) {
                            new UmengMessageHandler(mContext).afterCloseOpenPush();
                        } else {
                            new UmengMessageHandler(mContext).closePush();
                        }
                        //第二：访问网络
                        likePushStateRequest(4==btn_like.getState() ? LAUD_PUSH : LAUD_UNPUSH);
                    }
                });
                break;
            case R.id.layoutManager:
                startActivity(AccountManagerActivity.class);
                break;
            case R.id.layoutWarn:
                // Each web-page case passes a title and a url extra to ThreadInfoActivity.
                intent.setClass(mContext, ThreadInfoActivity.class);
                intent.putExtra("title", "免责声明");
                intent.putExtra("url", ApiConstants.mianzeshengming);
                startActivity(intent);
                break;
            case R.id.layoutTechnical:
                intent.setClass(mContext, ThreadInfoActivity.class);
                intent.putExtra("title", "技术支持");
                intent.putExtra("url", "http://common.api.example/ios/3.0/tech_support");

                startActivity(intent);
                break;
            case R.id.layoutAbout:
                intent.setClass(mContext, ThreadInfoActivity.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("url", ApiConstants.aboutus);

                startActivity(intent);
                break;
            case R.id.layoutCach:
                ShowDialog("确定要清除缓存吗？", "", "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing reports through a listener, so the size label is refreshed only
                        // in onClearFinish, with the size read again from GlideCacheUtil.
                        GlideCacheUtil.getInstance().clearImageAllCache(mContext).setmClearListener(new GlideCacheUtil.ClearListener() {

                            @Override
                            public void onClearFinish() {
                                // The text update is posted to the UI thread so it runs there
                                // whichever thread reports completion.
                                PersonSettingActivity.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        txt_cache_size.setText(GlideCacheUtil.getInstance().getCacheSize(mContext));
                                    }
                                });
                            }
                        });
                    }
                });
                break;
            case R.id.btnExit:
                ShowDialog("确定退出登录吗？", "", "", new DialogInterface.OnClickListener() {
                    /**
                     * This method will be invoked when a button in the dialog is clicked.
                     *
                     * @param dialog The dialog that received the click.
                     * @param which  The button that was clicked (e.g.
                     *               {@link DialogInterface#BUTTON1}) or the position
                     */
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //第一：本地配置

                        new UmengMessageHandler(PersonSettingActivity.this).PushUnRegister();
                        // A failure from the chat SDK logout is caught and printed so the
                        // remaining logout steps still run.
                        try {
                            SDKCoreHelper.tologout();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Must run before setUserItem(null) below: kkLoginOut reads the stored
                        // user's uid and sends nothing once no user is set. deleteUser at the next
                        // steps likewise needs the item before it is cleared.
                        kkLoginOut();
                        LivePresenter.nickName = "";
                        LivePresenter.userId = "";
                        AppApplication.setLiveUserInfo(null);
                        AppApplication.setWalletHead(null,0);
                        AppApplication.getInstance().getDaoSession().getSystemMsgBeanDao().deleteAll();
                        AppApplication.setUnReadcount(0);
                        AppApplication.getInstance().deleteUser(AppApplication.getUserItem());
                        AppApplication.setUserItem(null);
                        AppApplication.setWalletItem(null);

                        // Listeners registered under LOGIN_OUT on the RxManager bus are notified
                        // with an empty payload before MainActivity is started.
                        mRxManager.post("LOGIN_OUT", "");
                        startActivity(new Intent(PersonSettingActivity.this, MainActivity.class));
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.person_setting_acty;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        commonTitleBar.setMyCenterTitleStyle("设置");
        commonTitleBar.setRightText("保存", this);
        // Concatenating with an empty string turns whatever getVerName returns into text.
        versioncode.setText("" + VCamera.getVerName(this));

        layoutManager.setOnClickListener(this);
        layoutWarn.setOnClickListener(this);
        layoutTechnical.setOnClickListener(this);
        layoutAbout.setOnClickListener(this);
        layoutCach.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        // Both switches default to on when no preference is stored yet; the like switch may then
        // be corrected by the server query below.
        btn_push.setState(BaseUtil.getSp().getBoolean("OPEN_PUSH", true));
        btn_like.setState((BaseUtil.getSp().getBoolean("OPEN_LAUD_PUSH",true)));
        txt_cache_size.setText(GlideCacheUtil.getInstance().getCacheSize(mContext));
        initButton(btnExit);


        //先查询是否开启点赞推送
        likePushStateRequest(GET_LAUD_PUSH_STATE);

        // After a LOGIN event, the like-push state is fetched again through the same mCurrentType
        // path.
        mRxManager.on("LOGIN", new Action1<Object>() {
            @Override
            public void call(Object o) {
                likePushStateRequest(GET_LAUD_PUSH_STATE);
            }
        });
    }

    /**
     * Replaces the view's background with a filled shape with corners of radius 12 pixels in the
     * color from BaseUtil.getEndColor_int().
     */
    void initButton(View view) {
        GradientDrawable mGradientDrawable = new GradientDrawable();
        mGradientDrawable.setCornerRadius(12);
        mGradientDrawable.setColor(BaseUtil.getEndColor_int());
        view.setBackground(mGradientDrawable);
    }

    /**
     * Reports the logout to the live service, sending access_token and uid as a JSON string, and
     * returns early when no user is stored. mRxManager holds the subscription, and both success
     * and error clear the live user info.
     */
    void kkLoginOut() {
        UserItem userItem = AppApplication.getUserItem();
        if (userItem == null) return;
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("access_token", ApiConstants.access_token);
        mJsonObject.addProperty("uid", userItem.getUid());
        mRxManager.add(Api.getDefault(8).LiveLoginOut(mJsonObject.toString()).compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<Object>(mContext, false) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void _onNext(Object bean) {
                        AppApplication.setLiveUserInfo(null);
                    }

                    @Override
                    protected void _onError(String message) {
                        AppApplication.setLiveUserInfo(null);
                    }
                }));
    }

    /**
     * Records the type before sending so the callback knows what it answers; a state query sends
     * the body {"type":1}.
     */
    void likePushStateRequest(int mType) {
        mCurrentType = mType;
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("type", mType);
        mPresenter.laudPushStateManager(mJsonObject.toString());
    }

    @Override
    public void laudPushStateManagerCall(LaudManagerReponseBean bean) {
        // A response with a non-zero errcode is ignored, so switches and preferences stay as they
        // were and the screen stays open.
        if (bean.getErrcode()==0) {
            switch (mCurrentType) {
                case GET_LAUD_PUSH_STATE:
                    boolean isOpen = false;
                    // A null or empty status counts as off; otherwise only "1", in any letter
                    // case, counts as on.
                    if (!TextUtils.isEmpty(bean.getStatus())) {
                        isOpen = bean.getStatus().equalsIgnoreCase(LAUD_STATE_PUSH);
                    }
                    // Here 4 stands for on and 1 for off. Example: status "1" while the switch
                    // reports 1 gives an expected value of 4, so OPEN_LAUD_PUSH is stored as true
                    // and the switch is turned on. If the switch already reports 4, nothing is
                    // written.
                    if (btn_like.getState() != (isOpen ? 4 : 1)) {
                        //更新本地设置
                        BaseUtil.getSp().edit().putBoolean("OPEN_LAUD_PUSH", isOpen).commit();
                        btn_like.setState(isOpen);
                    }
                    break;
                // Both save types land here: the like switch's current state is persisted, a toast
                // is shown, and the screen closes.
                default:
                    //更新本地设置
                    BaseUtil.getSp().edit().putBoolean("OPEN_LAUD_PUSH", 4==btn_like.getState() ? true : false).commit();
                    ToastUitl.showShort("保存成功!");
                    finish();
                    break;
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
}
