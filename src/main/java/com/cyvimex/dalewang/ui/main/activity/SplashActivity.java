/*
 * Runs the splash screen. On the first launch it hands off to SplashActivity2; on later launches
 * it asks the presenter for ad, boot and live data, caching each non-null result and falling back
 * to the cached copy when a result is null. These results meet in goNext, which opens MainActivity
 * only once the ad, boot and live beans are all set and the ad image attempt has finished, and
 * then finishes this screen. A loaded ad image starts a three-second animator whose end, like a
 * tap on layout_jump, calls goNext. A deep link in the launch intent or a tapped ad sets isJump,
 * and goNext then finishes without opening MainActivity.
 */
package com.cyvimex.dalewang.ui.main.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyvimex.common.commonutils.LogUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.AdvBean;
import com.cyvimex.dalewang.bean.BootBean;
import com.cyvimex.dalewang.bean.LiveStartBean;
import com.cyvimex.dalewang.greendao.gen.SystemMsgBeanDao;
import com.cyvimex.dalewang.ui.bbs.activity.ThreadInfoActivity;
import com.cyvimex.dalewang.ui.biu.activity.BiuinfoActivity;
import com.cyvimex.dalewang.ui.biu.activity.TopicActivity;
import com.cyvimex.dalewang.ui.chatting.ConversationSqlManager;
import com.cyvimex.dalewang.ui.main.contract.SplashContract;
import com.cyvimex.dalewang.ui.main.model.SplashModel;
import com.cyvimex.dalewang.ui.main.presenter.SplashPresenter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.CacheConstants;
import com.cyvimex.dalewang.utils.CacheServerResponse;
import com.cyvimex.dalewang.utils.SkipUtil;

import java.net.URLDecoder;
import java.util.List;

public class SplashActivity extends BaseActivity<SplashPresenter, SplashModel> implements SplashContract.View {
    @Bind(R.id.layout_jump)
    RelativeLayout layout_jump;
    @Bind(R.id.load_img)
    ImageView load_img;
    private AdvBean advbean;
    /**
     * True once a deep link or an ad tap has started another screen; goNext then only finishes
     * this activity.
     */
    private boolean isJump;
    /**
     * Several callbacks call goNext, so this flag makes sure MainActivity is started and finish is
     * called at most once.
     */
    private boolean isStart;
    private AnimatorSet animatorSet;
    private BootBean mBootBean;
    private LiveStartBean nLiveStartBean;
    String tag = SplashActivity.class.getName();
    /**
     * Set once the splash ad image has loaded, has failed, or turns out not to exist. It is one of
     * goNext's four conditions.
     */
    private boolean dataLoadFinish=false;

    @Override
    public int getLayoutId() {
        // Switches the window to fullscreen as a side effect of supplying the layout id.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        return R.layout.act_splash;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        hideTitle();
        setSwipeBackEnable(false);

        // A stored count of zero marks the first launch. The count is raised to 1 and committed,
        // so later launches take the else branch.
        SharedPreferences sp = getSharedPreferences("count1", Context.MODE_WORLD_READABLE);
        int count = sp.getInt("count1", 0);
        if (count ==0) {
            firstStart();
            Intent intent=new Intent(SplashActivity.this, SplashActivity2.class);
            startActivity(intent);
            Editor editor = sp.edit();
            count++;
            editor.putInt("count1", count);
            editor.commit();
            // The rest of initView still runs after finish(), including the animator setup and the
            // deep link handling below.
            finish();
        } else {
            // Live and ad data are requested on every later launch. Boot data is requested only
            // when loadBootCache finds no cached BootBean, because a cached one already fills
            // mBootBean.
            mPresenter.loadLivedataRequest("");
            mPresenter.lodeMaindataRequest("");
            if(loadBootCache()) {
                mPresenter.loadbootdataRequest("");
            }
        }
        // The start and end values are equal, so the animation leaves the view unchanged and
        // serves only as a 3000 ms timer that ends in goNext.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 1.0f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.0f);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(layout_jump, alpha, scaleX, scaleY);
        layout_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator1);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(3000);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                goNext();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            String dataString = intent.getDataString();
            // At least three parts separated by '=' are needed. For "x?tid=42=bbs" the parts are
            // "x?tid", "42" and "bbs", which gives tid "42" and type "bbs".
            if (dataString != null && dataString.split("=").length > 2) {
                String tid = dataString.split("=")[1];

                String type = dataString.split("=")[2];

                Intent it= new Intent();
                if (TextUtils.equals(type,"bbs")){
                    it.setClass(this, ThreadInfoActivity.class);
                    it.putExtra("name", "帖子详情");
                }else if(TextUtils.equals(type,"topicdetail")){
                    it.setClass(this, TopicActivity.class);

                }else if(TextUtils.equals(type,"topicbbsdetail")){
                    it.setClass(this, BiuinfoActivity.class);
                    it.putExtra("name", "详情");
                }

                // For "link", the second part is URL-decoded and passed as "url" instead of "tid".
                // If decoding throws, the intent carries no url extra but is still started.
                if (TextUtils.equals(type,"link")){
                    it.setClass(this, ThreadInfoActivity.class);
                    try {
                        it.putExtra("url", URLDecoder.decode(tid, "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    it.putExtra("tid", tid);
                }
                // An unrecognized type leaves the intent without a component, so nothing is
                // started and isJump stays false.
                if (it.getComponent() != null) {
                    isJump=true;
                    // Starts the target together with its declared parent activities, so back
                    // navigation passes through the parents.
                    TaskStackBuilder.create(this).addNextIntentWithParentStack(it).startActivities();
                }
            }
        }
    }

    private void firstStart() {
        mPresenter.firstStart("");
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

    private void goNext() {//跳转到主界面
        // All four conditions must hold. Each data callback, the animator end and the skip tap
        // call this method, so whichever of them completes the set triggers the exit.
        if (advbean != null&&dataLoadFinish&&mBootBean!=null&&nLiveStartBean!=null) {
            if (!isStart){
                isStart = true;
                if (!isJump) {
                    MainActivity.startAction(SplashActivity.this,mBootBean,advbean);
                }
                finish();
            }
        }
    }

    @Override
    public void returnMaindata(AdvBean bean) {
        // A null bean falls back to the cached ad. If no cached ad exists either, advbean stays
        // null and goNext's check never passes.
        if (bean ==null){
           loadAdvCache();
        }else {
            advbean=bean;
            showAdv();
            if (CacheServerResponse.saveObject(getApplicationContext(), CacheConstants.ADVBEAN, bean)) {
                LogUtils.logd(tag, CacheConstants.ADVBEAN + "缓存成功");
            }
        }
    }

    @Override
    public void returnBootdata(BootBean newsChannelsMine) {
        if (newsChannelsMine == null) {
            loadBootCache();
        } else {
            mBootBean = newsChannelsMine;
            // notifySubjectColor dereferences mBootBean, so it must run after the field is
            // assigned.
            notifySubjectColor();
            if (CacheServerResponse.saveObject(getApplicationContext(), CacheConstants.BOOTBEAN, newsChannelsMine)) {
                LogUtils.logd(tag, CacheConstants.BOOTBEAN + "缓存成功");
            }

            UpdataUntread();
        }
    }

    @Override
    public void returnLivedata(LiveStartBean mLiveStartBean) {
        if (mLiveStartBean == null) {
            loadLiveCache();
        } else {
            nLiveStartBean=mLiveStartBean;
            if (CacheServerResponse.saveObject(getApplicationContext(), CacheConstants.LIVESTARTBEAN, mLiveStartBean)) {
                LogUtils.logd(tag, CacheConstants.LIVESTARTBEAN + "缓存成功");
            }
            goNext();
        }
    }

    /**
     * Returns true when no cached BootBean exists, which tells initView to request one. Otherwise
     * it applies the cached bean the same way a fresh one is applied. When returnBootdata calls
     * it, the return value is ignored.
     */
    boolean loadBootCache(){
        boolean first;
        BootBean nBootBean = (BootBean) CacheServerResponse.readObject(getApplicationContext(), CacheConstants.BOOTBEAN);
        if (nBootBean == null) {
            first = true;
            LogUtils.logd(tag, "从缓存文件读取的分类信息为空，并且接口请求失败，关闭应用");
        } else {
            first = false;
            LogUtils.logd(tag, "Boot读取缓存成功");
            mBootBean =nBootBean;
            notifySubjectColor();
            UpdataUntread();
        }
        return first;
    }

    void loadAdvCache(){
        AdvBean mAdvBean = (AdvBean) CacheServerResponse.readObject(getApplicationContext(), CacheConstants.ADVBEAN);
        if (mAdvBean == null) {
            LogUtils.logd(tag, "从缓存文件读取的广告信息为空，并且接口请求失败，关闭应用");
        } else {
            advbean=mAdvBean;
            showAdv();
            LogUtils.logd(tag, "Adv读取缓存成功");
        }
    }

    void loadLiveCache(){
        LiveStartBean mLiveStartBean = (LiveStartBean) CacheServerResponse.readObject(getApplicationContext(), CacheConstants.LIVESTARTBEAN);
        if (mLiveStartBean == null) {
            LogUtils.logd(tag, "从缓存文件读取的直播信息为空，并且接口请求失败，关闭应用");
        } else {
            nLiveStartBean=mLiveStartBean;
            goNext();
        }
    }



    void UpdataUntread() {
        // Counts system messages whose Click is "0". The ordering does not affect the size.
        int syscount = AppApplication.getInstance().getDaoSession().getSystemMsgBeanDao().queryBuilder().where(SystemMsgBeanDao.Properties.Click.eq("0")).orderAsc(SystemMsgBeanDao.Properties.Time).build().list().size();
        int msgcount = ConversationSqlManager.getInstance().qureySessionUnreadCount();
        // For example, 2 such messages, 3 unread session messages and a boot count of 1 give a
        // stored total of 6.
        int unreadcount=syscount+msgcount;
        if (mBootBean!=null) {
            unreadcount+= mBootBean.getUpdataUntread();
        }
        AppApplication.setUnReadcount(unreadcount);
        goNext();
    }

    void notifySubjectColor() {
        // The three colours are written only when getColor is non-empty, although getColor's own
        // value is not stored. Each stored value gets a "#" prefix, so "ff6600" becomes "#ff6600".
        if (mBootBean.getSetting_Bean() != null && !TextUtils.isEmpty(mBootBean.getSetting_Bean().getColor())) {
            Editor edit = getSharedPreferences(BaseUtil.baseShared, Context.MODE_PRIVATE).edit();
            edit.putString(BaseUtil.SHARED_START_COLOR, "#" + mBootBean.getSetting_Bean().getStartcolor());
            edit.putString(BaseUtil.SHARED_END_COLOR, "#" + mBootBean.getSetting_Bean().getEndcolor());
            edit.putString(BaseUtil.SHARED_SUB_COLOR, "#" + mBootBean.getSetting_Bean().getSubcolor());
            edit.commit();
        }
    }

    void showAdv() {
        // Only ads of type "13" are used, and only the first of them is shown and made clickable.
        final List<AdvBean.Adbean> mAdvbeanList = BaseUtil.getAdvFromType(advbean, "13");
        if (mAdvbeanList != null && mAdvbeanList.size() > 0) {
            Glide.with(this).load(mAdvbeanList.get(0).getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    dataLoadFinish=true;
                    goNext();
                    // Returning false leaves Glide's normal handling of load_img in place.
                    return false;
                }
                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    dataLoadFinish=true;
                    if (resource==null){
                        goNext();
                    }else {
                        // The skip layout appears only if boot data is already present. After
                        // this, goNext runs when the animator ends or the layout is tapped.
                        layout_jump.setVisibility(mBootBean!=null?View.VISIBLE:View.GONE);
                        // Prevents restarting the timer if a resource is delivered more than once.
                        if (!animatorSet.isStarted()){
                            animatorSet.start();
                        }
                    }
                    return false;
                }
            }).into(load_img);
            load_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdvBean.Adbean avertBean = mAdvbeanList.get(0);
                    // When adsJump reports a jump, isJump makes goNext finish without opening
                    // MainActivity.
                    if (SkipUtil.adsJump(avertBean, SplashActivity.this,true)) {
                        isJump = true;
                    }
                }
            });
        }else {
            // Without a type "13" ad there is no image to wait for, so the image condition is met
            // at once.
            dataLoadFinish=true;
            goNext();
        }
    }
}
