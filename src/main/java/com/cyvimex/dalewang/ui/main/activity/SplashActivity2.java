/*
 * Shows a four-page guide pager while fetching the data the main screen needs, then opens
 * MainActivity once the user has tapped to continue and both the advert and boot data are present.
 * initView prepares the window and calls initData, which fires three presenter requests, restores
 * the saved user and builds the pager; a page listener keeps the four dots in step. Each presenter
 * callback stores its result, caches it and calls goNext. click_topic sets the tap flag and checks
 * the same condition, so whichever comes last, the tap or the second of the two needed callbacks,
 * opens the next screen.
 */
package com.cyvimex.dalewang.ui.main.activity;

import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.google.gson.Gson;
import com.cyvimex.common.commonutils.LogUtils;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.MessageHandler.UmengMessageHandler;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.AdvBean;
import com.cyvimex.dalewang.bean.BootBean;
import com.cyvimex.dalewang.bean.LiveStartBean;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.main.contract.SplashContract;
import com.cyvimex.dalewang.ui.main.model.SplashModel;
import com.cyvimex.dalewang.ui.main.presenter.SplashPresenter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.CacheConstants;
import com.cyvimex.dalewang.utils.CacheServerResponse;

import java.util.ArrayList;

import mabeijianxi.camera.util.StringUtils;

public class SplashActivity2 extends BaseActivity<SplashPresenter, SplashModel> implements SplashContract.View {

  @Bind(R.id.viewpager) ViewPager viewPager;
  @Bind(R.id.page1) ImageView page1;
  @Bind(R.id.page2) ImageView page2;
  @Bind(R.id.page3) ImageView page3;
  @Bind(R.id.page4) ImageView page4;
  @Bind(R.id.yuan_layout) LinearLayout yuan_layout;
  private BootBean bootBean;
  private AdvBean advbean;
  /**
   * Only click_topic sets this; until then goNext does nothing, so data that arrives early just
   * waits in the fields.
   */
  private boolean isNext =  false;
  private LiveStartBean nLiveStartBean;

  @Override public int getLayoutId() {
    return R.layout.act_splash2;
  }

  @Override public void initPresenter() {
    mPresenter.setVM(this, mModel);
  }

  @Override public void initView() {
    SetTranslanteBar();
    hideTitle();
    initData();
    setSwipeBackEnable(false);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int i, float v, int i1) {

      }

      // Lights exactly one of the four dots: position 2, for instance, gives page3 the page_now
      // image and the other three the plain one; the adapter has four pages, so only positions 0
      // to 3 occur.
      @Override public void onPageSelected(int position) {
        switch (position) {
          case 0:
            yuan_layout.setVisibility(View.VISIBLE);
            page1.setImageResource(R.mipmap.page_now);
            page2.setImageResource(R.mipmap.page);
            page3.setImageResource(R.mipmap.page);
            page4.setImageResource(R.mipmap.page);
            break;
          case 1:
            yuan_layout.setVisibility(View.VISIBLE);
            page1.setImageResource(R.mipmap.page);
            page2.setImageResource(R.mipmap.page_now);
            page3.setImageResource(R.mipmap.page);
            page4.setImageResource(R.mipmap.page);
            break;
          case 2:
            yuan_layout.setVisibility(View.VISIBLE);
            page1.setImageResource(R.mipmap.page);
            page2.setImageResource(R.mipmap.page);
            page3.setImageResource(R.mipmap.page_now);
            page4.setImageResource(R.mipmap.page);
            break;
          case 3:
            yuan_layout.setVisibility(View.VISIBLE);
            page1.setImageResource(R.mipmap.page);
            page2.setImageResource(R.mipmap.page);
            page3.setImageResource(R.mipmap.page);
            page4.setImageResource(R.mipmap.page_now);
            break;
          default:
            break;
        }
      }

      @Override public void onPageScrollStateChanged(int i) {

      }
    });
  }

  private void initUser() {
    // Reads the user stored as JSON under the userItem key and hands it to the application. If
    // that makes the user count as logged in, it runs the login location step and sets push tags.
    String userItem = getSharedPreferences("userItem", MODE_APPEND).getString("userItem", "null");
    if (!StringUtils.isEmpty(userItem)) {
      UserItem item = new Gson().fromJson(userItem, UserItem.class);
      AppApplication.setUserItemWithDB(item);
      if (BaseUtil.isLogin()) {
        BaseUtil.GotoLoginLbs(this);
      }
      if (BaseUtil.isLogin()){
        new UmengMessageHandler(this).setPushTags();
      }
    }
  }

  private void initData() {
    // 获取各个数据信息
    mPresenter.loadLivedataRequest("");
    mPresenter.lodeMaindataRequest("");
    mPresenter.loadbootdataRequest("");

    initUser();

    LayoutInflater mLi = LayoutInflater.from(this);
    View view1 = mLi.inflate(R.layout.whats1, null);
    View view2 = mLi.inflate(R.layout.whats2, null);
    View view3 = mLi.inflate(R.layout.whats3, null);
    View view4 = mLi.inflate(R.layout.whats4, null);
    view1.setBackgroundResource(R.mipmap.whats1);
    view2.setBackgroundResource(R.mipmap.whats2);
    view3.setBackgroundResource(R.mipmap.whats3);
    view4.setBackgroundResource(R.mipmap.whats4);
    // 引导页的各个页面
    final ArrayList<View> views = new ArrayList<View>();
    // The list order is the page order, so view1 is position 0 and matches page1 in the dot
    // switch.
    views.add(view1);
    views.add(view2);
    views.add(view3);
    views.add(view4);

    PagerAdapter mPagerAdapter = new PagerAdapter() {

      // instantiateItem returns the page view itself as the key object, so comparing identity is
      // enough to match a view to its key.
      @Override public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
      }

      @Override public int getCount() {
        return views.size();
      }

      // Removing only detaches the view; it stays in views, so instantiateItem can add the same
      // instance back when the user swipes back to that page.
      @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
      }

      @Override public int getItemPosition(Object object) {
        // The base implementation reports every item as unchanged, so the pager does not rebuild
        // pages when the data set is changed.
        return super.getItemPosition(object);
      }

      @Override public CharSequence getPageTitle(int position) {
        return "title";
      }

      @Override public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
      }
    };
    viewPager.setAdapter(mPagerAdapter);
  }

  /**
   * Called for the continue tap. It sets the flag, then opens MainActivity at once if advert and
   * boot data are both present. Otherwise it shows a wait toast, and goNext opens the screen when
   * the missing data arrives.
   */
  public void click_topic(View view) {
    showProgressDialog("加载中...");
    isNext  = true;
    if (isNext && advbean != null && bootBean != null) {
      MainActivity.startAction(this, bootBean, advbean);
      finish();
    }else {
      ToastUitl.showShort("预置数据加载中,请稍后哦");
    }
  }

  @Override public void showLoading(String title) {

  }

  @Override public void stopLoading() {

  }

  @Override public void showErrorTip(String msg) {

  }

  @Override public void returnMaindata(AdvBean bean) {
    if (bean != null) {
      // 添加缓存
      advbean = bean;
      // The save result only decides whether a log line is written; the bean is kept in advbean
      // either way.
      if (CacheServerResponse.saveObject(getApplicationContext(), CacheConstants.ADVBEAN, bean)) {
        LogUtils.logd(CacheConstants.ADVBEAN + "缓存成功");
      }
      goNext();
    }
  }

  private void goNext(){
    // Live data is not part of this check. For example, with a tap first, advert data next and
    // boot data last, only the boot callback's call passes and starts MainActivity.
    if (isNext && advbean != null && bootBean != null) {
      MainActivity.startAction(this, bootBean, advbean);
      finish();
    }
  }

  @Override public void returnBootdata(BootBean result) {
    if (result != null) {
      bootBean = result;
      // The three colours are saved only when the colour field is non-empty, each with a leading
      // hash, so a start colour of ff8800 is stored as #ff8800.
      if (!StringUtils.isEmpty(result.getSetting_Bean().getColor())) {
        SharedPreferences mshare = getSharedPreferences(BaseUtil.baseShared, 0);
        SharedPreferences.Editor edit = mshare.edit();
        edit.putString(BaseUtil.SHARED_START_COLOR,"#" + result.getSetting_Bean().getStartcolor());
        edit.putString(BaseUtil.SHARED_END_COLOR,"#" + result.getSetting_Bean().getEndcolor());
        edit.putString(BaseUtil.SHARED_SUB_COLOR,"#" + result.getSetting_Bean().getSubcolor());
        edit.commit();
      }
      if (CacheServerResponse.saveObject(getApplicationContext(), CacheConstants.BOOTBEAN, result)) {
        LogUtils.logd(CacheConstants.BOOTBEAN + "缓存成功");
      }
      goNext();
    }
  }

  @Override public void returnLivedata(LiveStartBean mLiveStartBean) {
    if (mLiveStartBean != null) {
      nLiveStartBean = mLiveStartBean;
      if (CacheServerResponse.saveObject(getApplicationContext(), CacheConstants.LIVESTARTBEAN, mLiveStartBean)) {
        LogUtils.logd(CacheConstants.LIVESTARTBEAN + "缓存成功");
      }
      // This bean is cached like the others, but it has no effect on whether goNext opens the next
      // screen.
      goNext();
    }
  }
}
