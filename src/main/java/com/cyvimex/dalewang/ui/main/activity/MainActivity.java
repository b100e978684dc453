/*
 * Runs the home screen: a bottom tab bar with five tabs, each tied to one fragment in a shared
 * container, where switching hides the other four fragments and shows the chosen one. Startup and
 * advertising data come from the launching intent's extras, or from a local cache when those are
 * absent. They set the first three tab titles and decide whether tabs 1, 2 and 3 are hidden.
 * Event-bus subscriptions handle push, module-finish and payment events, and the payment event
 * rebuilds the tabs from fresh startup data. initView also asks the server for a newer app version
 * and lays an update panel over the screen when one is reported.
 */
package com.cyvimex.dalewang.ui.main.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.galmeto.meshow.kkopen.KKOpen;
import com.cyvimex.common.baseapp.AppManager;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.LogUtils;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.api.ApiConstants;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.AdvBean;
import com.cyvimex.dalewang.bean.AppUpdateResponseBean;
import com.cyvimex.dalewang.bean.BootBean;
import com.cyvimex.dalewang.bean.Pushbean;
import com.cyvimex.dalewang.bean.TabEntity;
import com.cyvimex.dalewang.ui.bbs.fragment.BbsIndexFragment;
import com.cyvimex.dalewang.ui.chatting.LogUtil;
import com.cyvimex.dalewang.ui.main.fragment.BiuMainFragment;
import com.cyvimex.dalewang.ui.main.fragment.DreamGameFragment;
import com.cyvimex.dalewang.ui.main.fragment.FindFragment;
import com.cyvimex.dalewang.ui.main.fragment.IndexModeFragment;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.CacheConstants;
import com.cyvimex.dalewang.utils.CacheServerResponse;
import com.cyvimex.tablayout.CommonTabLayout;
import com.cyvimex.tablayout.listener.CustomTabEntity;
import com.cyvimex.tablayout.listener.OnTabSelectListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * home主页
 */
public class MainActivity extends BaseActivity implements IndexModeFragment.CallBackWeather {
    /**
     * Bottom tab bar. Its current position is written in onSaveInstanceState and read back in
     * initFragment, so the selected tab survives the activity being recreated.
     */
    @Bind(R.id.ctab_layout)
    CommonTabLayout ctab_layout;
    /**
     * Shown and hidden only by shadowBottom. A click broadcasts the action "WEATHER_BOTTOM_CLIK"
     * instead of handling the click here.
     */
    @Bind(R.id.layoutMainBlank)
    LinearLayout layoutMainBlank;//透明布局（点击黑色阴影点击事件）
    @Bind(R.id.rel_parent)
    RelativeLayout rel_parent;

    /**
     * The five fragments are created once, then only hidden or shown. Their order (index 0 to 4)
     * must match SwitchTo's cases, mTitles and both icon arrays.
     */
    private IndexModeFragment indexFragment;//首页
    private BbsIndexFragment bbsFragment;//论坛
    private BiuMainFragment biuFragment;//biu
    private DreamGameFragment mGameFragment;//游戏
    private FindFragment foundFragment;//发现

    /**
     * Static, so every instance shares it. It is set in onCreate from the bar's natural measured
     * height and is the full height startAnimation grows to or shrinks from.
     */
    private static int tabLayoutHeight = 0;
    /**
     * True only during the two seconds after a first back press. A second press in that window
     * exits the app.
     */
    private boolean isback;

    /**
     * Always five entries. initTab indexes both icon arrays with the same i, so those arrays need
     * at least as many entries as this one.
     */
    private String[] mTitles;
    private int[] mIconUnselectIds = {
            R.mipmap.ic_home_normal, R.mipmap.ic_bbs_normal, R.mipmap.ic_biu_normal,
            R.mipmap.ic_game_normal, R.mipmap.ic_found_normal};
    private int[] mIconSelectIds = {
            R.mipmap.ic_home_selected, R.mipmap.ic_bbs_selected, R.mipmap.ic_biu_selected,
            R.mipmap.ic_game_selected, R.mipmap.ic_found_selected};
    /**
     * initTab appends to this list on every call, so it must be cleared before a rebuild, as the
     * PAYSUCCESS handler does.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private BootBean bootstartInfo;//启动数据
    private AdvBean advInfo;//广告栏


    /**
     * Packs both beans into extras under "baseinfo" and "advInfo", the keys initView reads. Either
     * may be null, because initView then falls back to the cached copy.
     */
    public static void startAction(Activity activity, BootBean bean, AdvBean advInfo) {
        Intent intent = new Intent(activity, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("baseinfo", bean);
        bundle.putSerializable("advInfo", advInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_main;
    }

    @Override
    public void initPresenter() {

    }

    public BootBean getBootstartInfo() {
        return bootstartInfo;
    }

    /**
     * These setters only replace the fields. The tab bar is not rebuilt until initTab runs again.
     */
    public void setBootstartInfo(BootBean bootstartInfo) {
        this.bootstartInfo = bootstartInfo;
    }

    public AdvBean getAdvInfo() {
        return advInfo;
    }

    public void setAdvInfo(AdvBean advInfo) {
        this.advInfo = advInfo;
    }

    @Override
    public void initView() {
        // Swipe-back is turned off so a sideways swipe cannot close the home screen.
        getSwipeBackLayout().setEnableGesture(false);
        hideTitle();
        Intent intent = getIntent();
        if (intent != null) {
            bootstartInfo = (BootBean) intent.getSerializableExtra("baseinfo");
            advInfo = (AdvBean) intent.getSerializableExtra("advInfo");
        }
        // Intent data wins. The cache is read only for a bean the intent did not supply, for
        // example when the activity is launched without startAction.
        if (bootstartInfo == null) {
            bootstartInfo = (BootBean) CacheServerResponse.readObject(this, CacheConstants.BOOTBEAN);
        }
        if (advInfo == null) {
            advInfo = (AdvBean) CacheServerResponse.readObject(this, CacheConstants.ADVBEAN);
        }
        // Each of the first three titles comes from the startup settings when that text is neither
        // null nor empty, else from a default. If getForum_bottom_text() returns null, tab 1 shows
        // "社区". Tabs 3 and 4 always use fixed titles.
        mTitles = new String[]{
                bootstartInfo != null && bootstartInfo.getSetting_Bean() != null && (!TextUtils.isEmpty(bootstartInfo.getSetting_Bean().getIndex_bottom_text())) ? bootstartInfo.getSetting_Bean().getIndex_bottom_text() : "首页",
                bootstartInfo != null && bootstartInfo.getSetting_Bean() != null && (!TextUtils.isEmpty(bootstartInfo.getSetting_Bean().getForum_bottom_text())) ? bootstartInfo.getSetting_Bean().getForum_bottom_text() : "社区",
                bootstartInfo != null && bootstartInfo.getSetting_Bean() != null && (!TextUtils.isEmpty(bootstartInfo.getSetting_Bean().getBiu_bottom_text())) ? bootstartInfo.getSetting_Bean().getBiu_bottom_text() : "Biu",
                "梦游",
                "发现"
        };

        // A static shared value that follows the same rule as the third title, so other screens
        // can show the same Biu label.
        BaseUtil.BiuBottomText = bootstartInfo != null && bootstartInfo.getSetting_Bean() != null && (!TextUtils.isEmpty(bootstartInfo.getSetting_Bean().getBiu_bottom_text())) ? bootstartInfo.getSetting_Bean().getBiu_bottom_text() : "Biu";
        initTab();
        // Each "PUSH" event posted on the Rx bus is passed to Push, which forwards it to the
        // server.
        mRxManager.on("PUSH", new Action1<Pushbean>() {
            @Override
            public void call(Pushbean pushbean) {
                LogUtil.d("push=================");
                Push(pushbean);
            }
        });

        layoutMainBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("WEATHER_BOTTOM_CLIK");
                sendBroadcast(intent);
            }
        });


        //检测应用版本更新
        appCheckUpdate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
        // A spec of 0 means UNSPECIFIED with size 0, so this measures the bar at its natural
        // height even before the first layout pass.
        ctab_layout.measure(0, 0);
        tabLayoutHeight = ctab_layout.getMeasuredHeight();
        // The "FINISHMODULE" event jumps to the forum tab (index 1). Both the fragments and the
        // bar's highlighted tab are updated so the two stay in step.
        mRxManager.on("FINISHMODULE", new Action1<Object>() {
            @Override
            public void call(Object o) {
                SwitchTo(1);
                ctab_layout.setCurrentTab(1);
            }
        });

        // The "PAYSUCCESS" event replaces the startup data with the event's bean and recomputes
        // the titles and BiuBottomText with the same rules as initView. advInfo is left as it was,
        // so the game tab's visibility rule still uses the old advertising data.
        mRxManager.on("PAYSUCCESS", new Action1<BootBean>() {
            @Override
            public void call(BootBean bootBean) {
                bootstartInfo = bootBean;
                mTitles = new String[]{
                        bootstartInfo != null && bootstartInfo.getSetting_Bean() != null && (!TextUtils.isEmpty(bootstartInfo.getSetting_Bean().getIndex_bottom_text())) ? bootstartInfo.getSetting_Bean().getIndex_bottom_text() : "首页",
                        bootstartInfo != null && bootstartInfo.getSetting_Bean() != null && (!TextUtils.isEmpty(bootstartInfo.getSetting_Bean().getForum_bottom_text())) ? bootstartInfo.getSetting_Bean().getForum_bottom_text() : "社区",
                        bootstartInfo != null && bootstartInfo.getSetting_Bean() != null && (!TextUtils.isEmpty(bootstartInfo.getSetting_Bean().getBiu_bottom_text())) ? bootstartInfo.getSetting_Bean().getBiu_bottom_text() : "Biu",
                        "梦游",
                        "发现"
                };

                BaseUtil.BiuBottomText = bootstartInfo != null && bootstartInfo.getSetting_Bean() != null && (!TextUtils.isEmpty(bootstartInfo.getSetting_Bean().getBiu_bottom_text())) ? bootstartInfo.getSetting_Bean().getBiu_bottom_text() : "Biu";
                // initTab only appends entries. Without this clear the bar would get ten entries
                // after one rebuild.
                if(mTabEntities!=null){
                    mTabEntities.clear();
                }
                initTab();
            }
        });
    }

    /**
     * Pairs title i with selected icon i and unselected icon i, hands the list to the bar, then
     * hides tabs whose switch is exactly "0". When the bean or its settings is null, "" is
     * compared with "0" and the tab stays visible.
     */
    private void initTab() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        ctab_layout.setTabData(mTabEntities);
        ctab_layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                SwitchTo(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        //是否隐藏社区
        if (TextUtils.equals(bootstartInfo != null && bootstartInfo.getSetting_Bean() != null ? bootstartInfo.getSetting_Bean().getCommunity_switch() : "", "0")) {
            // Hides the community tab (index 1) only when getCommunity_switch() equals "0". Any
            // other value, including null, keeps it.
            ctab_layout.hideview(1);
        }
        //Biu
        if (TextUtils.equals(bootstartInfo != null && bootstartInfo.getSetting_Bean() != null ? bootstartInfo.getSetting_Bean().getBiu() : "", "0")) {
            // The Biu tab (index 2) is hidden under the same exact "0" rule, using getBiu().
            ctab_layout.hideview(2);
        }
        //游戏
        if (TextUtils.equals(advInfo != null ? advInfo.getGame_status() : "", "0")) {
            // The game tab (index 3) depends on the advertising data, not on the startup settings.
            ctab_layout.hideview(3);
        }
        hideTitle();
    }

    /**
     * 添加fragment
     * savedInstanceState != null 时从FragmentManager中按tag取回已有的fragment，防止activity被异常销毁后重复添加
     *
     * @param savedInstanceState
     */
    private void initFragment(Bundle savedInstanceState) {
        // On restore, the fragment manager has already re-added the old fragments, so they are
        // fetched by the same tags used in add below. Changing a tag in one place would leave its
        // field null after a restore.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int toSwitch = 0;
        if (savedInstanceState != null) {
            indexFragment = (IndexModeFragment) getSupportFragmentManager().findFragmentByTag("indexFragment");
            bbsFragment = (BbsIndexFragment) getSupportFragmentManager().findFragmentByTag("bbsFragment");
            biuFragment = (BiuMainFragment) getSupportFragmentManager().findFragmentByTag("biuFragment");
            mGameFragment = (DreamGameFragment) getSupportFragmentManager().findFragmentByTag("mGameFragment");
            foundFragment = (FindFragment) getSupportFragmentManager().findFragmentByTag("foundFragment");
            // getInt returns 0 when the key is missing, so a restore without a saved position
            // opens the first tab.
            toSwitch = savedInstanceState.getInt("HOME_CURRENT_TAB_POSITION");
            // On restore, the beans are reloaded from the cache rather than from the intent.
            bootstartInfo = (BootBean) CacheServerResponse.readObject(this, CacheConstants.BOOTBEAN);
            advInfo = (AdvBean) CacheServerResponse.readObject(this, CacheConstants.ADVBEAN);
        } else {
            indexFragment = new IndexModeFragment();
            bbsFragment = new BbsIndexFragment();
            biuFragment = new BiuMainFragment();
            mGameFragment = new DreamGameFragment();
            foundFragment = new FindFragment();

            transaction.add(R.id.fl_body, indexFragment, "indexFragment");
            transaction.add(R.id.fl_body, bbsFragment, "bbsFragment");
            transaction.add(R.id.fl_body, biuFragment, "biuFragment");
            transaction.add(R.id.fl_body, mGameFragment, "mGameFragment");
            transaction.add(R.id.fl_body, foundFragment, "foundFragment");
        }
        //不允许状态丢失
        transaction.commit();
        // A second transaction, committed after the adds. Transactions run in commit order, so
        // hide and show are applied to fragments already attached.
        SwitchTo(toSwitch);
        ctab_layout.setCurrentTab(toSwitch);


    }

    /**
     * Every call first releases all video players, so a video in the fragment being hidden stops.
     * A position outside 0 to 4 matches no case, so only that release happens.
     */
    private void SwitchTo(int position) {
        LogUtils.logd("主页菜单position" + position);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //释放视频
        JCVideoPlayer.releaseAllVideos();
        switch (position) {
            case 0:
                transaction.hide(bbsFragment);
                transaction.hide(biuFragment);
                transaction.hide(mGameFragment);
                transaction.hide(foundFragment);
                transaction.show(indexFragment);
                // Committing with state loss allowed lets a switch triggered by a bus event run
                // even after the instance state is saved, without throwing.
                transaction.commitAllowingStateLoss();
                break;
            case 1:
                transaction.hide(indexFragment);
                transaction.hide(biuFragment);
                transaction.hide(mGameFragment);
                transaction.hide(foundFragment);
                transaction.show(bbsFragment);
                transaction.commitAllowingStateLoss();
                break;
            case 2:
                transaction.hide(indexFragment);
                transaction.hide(bbsFragment);
                transaction.hide(mGameFragment);
                transaction.hide(foundFragment);
                transaction.show(biuFragment);
                transaction.commitAllowingStateLoss();
                break;
            case 3:
                transaction.hide(indexFragment);
                transaction.hide(bbsFragment);
                transaction.hide(biuFragment);
                transaction.hide(foundFragment);
                transaction.show(mGameFragment);
                transaction.commitAllowingStateLoss();
                break;
            case 4:
                transaction.hide(indexFragment);
                transaction.hide(bbsFragment);
                transaction.hide(biuFragment);
                transaction.hide(mGameFragment);
                transaction.show(foundFragment);
                transaction.commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Animates the bar's height between 0 and tabLayoutHeight and its alpha between 0 and 1
     * together over 500 ms. false collapses and fades out, true grows and fades in.
     */
    private void startAnimation(boolean showOrHide) {

        final ViewGroup.LayoutParams layoutParams = ctab_layout.getLayoutParams();

        ValueAnimator valueAnimator;
        ObjectAnimator alpha;

        if (!showOrHide) {
            valueAnimator = ValueAnimator.ofInt(tabLayoutHeight, 0);
            alpha = ObjectAnimator.ofFloat(ctab_layout, "alpha", 1.0f, 0.0f);


        } else {
            valueAnimator = ValueAnimator.ofInt(0, tabLayoutHeight);
            alpha = ObjectAnimator.ofFloat(ctab_layout, "alpha", 0.0f, 1.0f);
        }


        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // ofInt yields Integer values, so the cast is valid. Assigning setLayoutParams
                // again each frame is what makes the new height lay out.
                layoutParams.height = (int) valueAnimator.getAnimatedValue();
                ctab_layout.setLayoutParams(layoutParams);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(valueAnimator, alpha);
        animatorSet.start();
    }

    @Override
    public void onBackPressed() {
        // The video player gets the first chance to use back, for example to leave fullscreen,
        // before the activity's default handling runs.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the home screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. A first press gives the video player the first chance to
        // handle it. If the player does not take it, a toast appears and a 2000 ms window opens. A
        // second press inside that window closes every activity through AppManager and moves the
        // task to the back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isback) {
                AppManager.getAppManager().AppExit(this, true);// 退出所有Activity
                moveTaskToBack(false);
            } else {
                if (JCVideoPlayer.backPress()) {
                    isback = false;
                    return true;
                } else {
                    isback = true;
                    ToastUitl.showShort("再次点击返回键退出");
                    // The Handler is created on the thread handling the key event, so the reset
                    // runs there two seconds later, unless a second press exits first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isback = false;
                        }
                    }, 2000);
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.loge("onSaveInstanceState进来了1");
        if (ctab_layout != null) {
            LogUtils.loge("onSaveInstanceState进来了2");
            // The key must match the one initFragment reads.
            outState.putInt("HOME_CURRENT_TAB_POSITION", ctab_layout.getCurrentTab());
        }
    }

    /**
     * [获取应用程序名称]
     */
    String getApplicationName() {
        // Returns the label that the package manager reports for this app's own package.
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The KKOpen singleton is uninitialised before the base class tears the activity down.
        KKOpen.getInstance().unInit();
        super.onDestroy();
    }

    /**
     * 推送接口
     *
     * @param pushbean
     */
    private void Push(Pushbean pushbean) {
        // Builds the push payload: top-level uid, tid, alert, types, page, view_pid and
        // devicelist, plus a nested "topicDic" object with the author and message fields. A
        // JSONException is only printed, and whatever was put before it is still sent.
        JSONObject obj = new JSONObject();
        try {
            obj.put("uid", pushbean.getUid());
            obj.put("tid", pushbean.getTid());
            obj.put("alert", pushbean.getAlert());
            obj.put("types", pushbean.getTypes());
            obj.put("page", pushbean.getPage());
            obj.put("view_pid", pushbean.getView_pid());
            obj.put("devicelist", pushbean.getDevicelist());
            JSONObject topicDic = new JSONObject();
            topicDic.put("authorid", pushbean.getAuthorid());
            topicDic.put("id", pushbean.getId());
            topicDic.put("authorName", pushbean.getAuthorName());
            topicDic.put("messges", pushbean.getMessges());
            topicDic.put("content", pushbean.getContent());
            obj.put("topicDic", topicDic);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The server's response and errors are ignored. The call is fire-and-forget.
        Api.getDefault(5)
                .push(obj.toString())
                .compose(RxHelper.<Object>handleResult())
                .subscribe(new RxSubscriber<Object>(mContext, false) {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void _onError(String e) {
                    }

                    @Override
                    public void _onNext(Object minfo) {
                    }
                });
    }


    /**
     * fragment回调
     */

    @Override
    public void shadowBottom() {
        // Toggles the overlay with a fade. If it is INVISIBLE, neither branch matches and nothing
        // changes.
        if (layoutMainBlank.getVisibility() == View.GONE) {
            layoutMainBlank.startAnimation(BaseUtil.alphaAnim_show);
            layoutMainBlank.setVisibility(View.VISIBLE);
        } else if (layoutMainBlank.getVisibility() == View.VISIBLE) {
            layoutMainBlank.startAnimation(BaseUtil.alphaAnim_dismiss);
            layoutMainBlank.setVisibility(View.GONE);
        }
    }


    //*********应用更新************//

    void appCheckUpdate() {
        JsonObject mJsonObject = new JsonObject();
        // getVersion gives the installed versionName, or "0" if the lookup throws.
        mJsonObject.addProperty("version", getVersion());
        mJsonObject.addProperty("access_token", ApiConstants.access_token);
        Api.getDefault(5).appUpdate(mJsonObject.toString())
                .compose(RxHelper.<AppUpdateResponseBean>handleResult())
                .subscribe(new RxSubscriber<AppUpdateResponseBean>(mContext, false) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void _onError(String e) {
                    }

                    @Override
                    public void _onNext(AppUpdateResponseBean minfo) {
                        // The panel appears only when code is 0, a result is present, and its
                        // status is anything other than "0" (case-insensitive). Status "1" shows
                        // the panel, while "0" or a null result shows nothing.
                        if (minfo.getCode() == 0) {
                            if (minfo.getResult() != null && !("0".equalsIgnoreCase(minfo.getResult().getStatus()))) {
                                showUpdateView(minfo.getResult());
                            }
                        }
                    }
                });
    }

    private void showUpdateView(final AppUpdateResponseBean.ResultEntity mResultEntity) {
        final View mView = LayoutInflater.from(this).inflate(R.layout.layout_app_update, null);
        // Added on top of the current content at full size, so the panel covers the whole screen.
        addContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView txt_update_info = (TextView) mView.findViewById(R.id.txt_update_info);
        TextView txt_update_content = (TextView) mView.findViewById(R.id.txt_update_content);
        Button btn_update = (Button) mView.findViewById(R.id.btn_update);
        ImageButton imb_cancel = (ImageButton) mView.findViewById(R.id.imb_cancel);
        txt_update_info.setText("发现新版本V" + mResultEntity.getVersion());
        // Each ";"-separated part of the summary goes on its own line. "a;b" becomes "a\nb\n".
        String[] mContents = mResultEntity.getSummary().split(";");
        StringBuilder mContent = new StringBuilder();
        for (String s : mContents) {
            mContent.append(s + "\n");
        }
        txt_update_content.setText(mContent);
        // Returning true consumes every touch that reaches the panel, so the screen underneath
        // cannot be touched while it is up.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the download URL with ACTION_VIEW, leaving the download to whichever app
                // handles the link.
                Uri uri = Uri.parse(mResultEntity.getDownload_url());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // The close button appears only when force is "0". For any other value the panel has no
        // close control.
        imb_cancel.setVisibility("0".equalsIgnoreCase(mResultEntity.getForce()) ? View.VISIBLE : View.GONE);
        imb_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close only hides the panel; it stays in the view hierarchy.
                mView.setVisibility(View.GONE);
            }
        });
    }

    String getVersion() {
        // Stays "0" when the package lookup throws.
        String versionName = "0";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
