/*
 * Hosts the main index screen: a title bar, a swipeable tab strip of content fragments, and a
 * drop-down weather panel with shortcuts to posting, photo picking, video recording and QR
 * scanning. The tab set and the title come from a BootBean and an AdvBean taken from the host
 * MainActivity on attach; the BootBean can also come from saved state. The tabs are rebuilt
 * whenever an INDEX_VIEWPAGER_REFRESH event arrives. Weather data is fetched during view setup,
 * cached when the fetch succeeds and read back from the cache when it fails. Each toggle of the
 * weather panel notifies the host through CallBackWeather, and media results return through
 * onActivityResult.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.zxing.activity.CaptureActivity;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.api.ApiConstants;
import com.cyvimex.dalewang.base.BaseFragment;
import com.cyvimex.dalewang.bean.AdvBean;
import com.cyvimex.dalewang.bean.BootBean;
import com.cyvimex.dalewang.bean.LiveStartBean;
import com.cyvimex.dalewang.ui.bbs.activity.SelectModuleActivity;
import com.cyvimex.dalewang.ui.bbs.activity.ThreadInfoActivity;
import com.cyvimex.dalewang.ui.bbs.bean.WeatherBean;
import com.cyvimex.dalewang.ui.biu.activity.BiuPublishActivity;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.ui.main.contract.IndexContract;
import com.cyvimex.dalewang.ui.main.model.IndexModel;
import com.cyvimex.dalewang.ui.main.presenter.IndexPresenter;
import com.cyvimex.dalewang.ui.shoot.CameraActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.CacheConstants;
import com.cyvimex.dalewang.utils.CacheServerResponse;
import com.cyvimex.dalewang.widget.CommonTitleBar;
import com.cyvimex.tablayout.SlidingTabLayout;
import com.taobao.accs.ACCSManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class IndexModeFragment extends BaseFragment<IndexPresenter, IndexModel> implements IndexContract.View, View.OnClickListener {

    /**
     * Request code passed to requestPermissions in getPermissions and matched in
     * onRequestPermissionsResult.
     */
    private final int GET_PERMISSION_REQUEST = 100;

    @Bind(R.id.commonTitleBar)
    CommonTitleBar commonTitleBar;
    /**
     * Kept parallel with channelNames: index i holds the fragment for the tab whose title is
     * channelNames at index i. initTop clears and refills both lists together, and the adapter
     * reads both.
     */
    private List<Fragment> mNewsFragmentList = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.index_mode;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }


    private MyPagerAdapter mAdapter;
    private List<String> channelNames = new ArrayList<>();
    /**
     * Left-to-right gradient built from the BaseUtil start and end colors and used as the header
     * background.
     */
    private GradientDrawable stickyGd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the BootBean only when onAttach left it null. This happens before the base
        // class builds the view, so a recreated fragment still has tab data.
        if (savedInstanceState != null && bootBean == null) {
            bootBean = (BootBean) savedInstanceState.getSerializable(BOOTBEAN);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private static final String BOOTBEAN = "BOOTBEAN";

    @Bind(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @Bind(R.id.view_pager)
    ViewPager viewPager;

    @Bind(R.id.layoutHead)
    RelativeLayout layoutHead;
    @Bind(R.id.weather_dialog)
    LinearLayout weather_dialog;
    @Bind(R.id.layout_weather)
    LinearLayout layout_weather;

    @Bind(R.id.weather_text_number)
    TextView weather_text_number;
    @Bind(R.id.weather_text_date)
    TextView weather_text_date;
    @Bind(R.id.weather_text_city)
    TextView weather_text_city;
    @Bind(R.id.weather_image)
    ImageView weather_image;
    @Bind(R.id.weather_layout_post)
    LinearLayout weather_layout_post;
    @Bind(R.id.weather_layout_photo)
    LinearLayout weather_layout_photo;
    @Bind(R.id.weather_layout_video)
    LinearLayout weather_layout_video;
    @Bind(R.id.weather_layout_sao)
    LinearLayout weather_layout_sao;
    @Bind(R.id.layoutWeatherBlank)
    LinearLayout layoutWeatherBlank;
    /**
     * Request code for the image selector started from the photo shortcut; onActivityResult
     * matches it to forward the picked photos.
     */
    private int REQUEST_CODE = 120;

    @Override
    public void initView() {
        // The host activity must implement CallBackWeather. weatherDialog calls shadowBottom on it
        // after every toggle, and a host without the interface fails here with ClassCastException.
        callBackWeather = (CallBackWeather) getActivity();
        stickyGd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{BaseUtil.getStartColor_int(), BaseUtil.getEndColor_int()});
        layoutHead.setBackgroundDrawable(stickyGd);
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        tabLayout.setTextSelectColor(Color.WHITE);
        tabLayout.setTextUnselectColor(Color.WHITE);
        tabLayout.setIndicatorColor(BaseUtil.getSubColor());
        // Builds the tabs from the BootBean captured on attach or restored in onCreateView. A null
        // bean leaves the pager without an adapter until a refresh event supplies one.
        initTop(bootBean);
        BaseUtil.initAnimation();
        queryWeather();
        // The event payload is treated as a URL string and opened in ThreadInfoActivity under the
        // "url" extra.
        mRxManager.on("WEBURL", new Action1<Object>() {
            @Override
            public void call(Object o) {
                Intent intent = new Intent(getActivity(), ThreadInfoActivity.class);
                intent.putExtra("url", o.toString());
                startActivity(intent);
            }
        });

        mRxManager.on("INDEX_VIEWPAGER_REFRESH", new Action1<BootBean>() {
            @Override
            public void call(BootBean bootBean) {
                initTop(bootBean);
            }
        });

        // A payment success only refreshes the title text; the tabs are left as they are.
        mRxManager.on("PAYSUCCESS", new Action1<BootBean>() {
            @Override
            public void call(BootBean bootBean) {
                if (bootBean != null && bootBean.getSetting_Bean() != null) {
                    setTitle(bootBean.getSetting_Bean().getIndex_top_text());
                }
            }
        });
    }

    /**
     * Drives the title and the tab set, and is written to the saved state so it survives
     * recreation.
     */
    private BootBean bootBean;
    /**
     * Only gates the live tab in initTop. It is not written to saved state, so after recreation it
     * depends on onAttach again.
     */
    private AdvBean advInfo;

    /**
     * Rebuilds the tab lists in a fixed order: an optional focus tab, then home and video, then an
     * optional headlines tab and an optional live tab.
     */
    private void initTop(BootBean bootBean) {
        if (bootBean != null) {
            if (bootBean.getSetting_Bean() != null) {
                setTitle(bootBean.getSetting_Bean().getIndex_top_text());
            } else {
                setTitle("");
            }
            channelNames.clear();
            mNewsFragmentList.clear();
            int i = 0;
            // The focus setting is parsed as an integer. A null or non-numeric value throws
            // NumberFormatException, which is caught, so i stays 0 and the focus tab is left out.
            try {
                if (bootBean.getSetting_Bean() != null)
                    i = Integer.parseInt(bootBean.getSetting_Bean().getFocus());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (i > 0) {
                channelNames.add("关注");
                mNewsFragmentList.add(new FocusFragment());
            }

            channelNames.add("首页");
            mNewsFragmentList.add(new IndexModeChildFragment());

            channelNames.add("视频");
            mNewsFragmentList.add(new VideoFragment());

            // The headlines tab appears only when sy_toutiao is exactly "1".
            if (bootBean.getSetting_Bean() != null && TextUtils.equals(bootBean.getSetting_Bean().getSy_toutiao(), "1")) {
                channelNames.add("头条");
                mNewsFragmentList.add(new HeadlinesFragment());
            }
            LiveStartBean mLiveStartBean = (LiveStartBean) CacheServerResponse.readObject(getActivity(), CacheConstants.LIVESTARTBEAN);
            // The live tab needs two flags, both "1": the kk_status in advInfo and the kk_status
            // in the cached LiveStartBean data. If either is missing or different, no live tab is
            // added.
            if (advInfo != null && "1".equals(advInfo.getKk_status())) {
                if (mLiveStartBean != null && mLiveStartBean.getData() != null && "1".equals(mLiveStartBean.getData().getKk_status())) {
                    channelNames.add("直播");
                    mNewsFragmentList.add(new LiveFragment());
                }
            }

            // The adapter is set again after the lists are rebuilt, so the pager and the tab strip
            // pick up the new page count and titles.
            viewPager.setAdapter(mAdapter);
            tabLayout.setViewPager(viewPager);


            // When the focus tab exists it sits at index 0, so index 1 is still the home tab.
            // Example: focus "2", sy_toutiao "1", live off gives [focus, home, headlines... in
            // order focus, home, video, headlines], current item 1, offscreen limit 4.
            if (i > 0) {
                viewPager.setCurrentItem(1);
                viewPager.setOffscreenPageLimit(4);
            } else {
                viewPager.setCurrentItem(0);
                viewPager.setOffscreenPageLimit(3);
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Changing tabs stops any video playing in the page that was left.
                    JCVideoPlayer.releaseAllVideos();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }

    /**
     * getItem returns the instance already built in mNewsFragmentList, so the pages are created by
     * initTop and not by the adapter.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mNewsFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channelNames.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mNewsFragmentList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as removed on a data change.
            // Rebuilding the lists therefore replaces all pages instead of keeping stale
            // fragments.
            return POSITION_NONE;
        }
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity; any other activity fails this cast with
        // ClassCastException.
        this.bootBean = ((MainActivity) context).getBootstartInfo();
        this.advInfo = ((MainActivity) context).getAdvInfo();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On versions below 23 the host values are read here; from 23 on they are read in
        // onAttach(Context).
        if (Build.VERSION.SDK_INT < 23) {
            this.bootBean = ((MainActivity) activity).getBootstartInfo();
            this.advInfo = ((MainActivity) activity).getAdvInfo();
        }
    }

    /**
     * Besides setting the title, this wires the menu image and the panel shortcuts to onClick. It
     * runs every time the title changes. A title that StringUtils reports as empty falls back to
     * the home label.
     */
    private void setTitle(String title) {
        commonTitleBar.setRightImage(R.mipmap.icon_menu, this);
        commonTitleBar.setUser();
        commonTitleBar.setTitle(StringUtils.isEmpty(title) ? "首页" : title);

        layoutWeatherBlank.setOnClickListener(this);
        weather_layout_post.setOnClickListener(this);
        weather_layout_photo.setOnClickListener(this);
        weather_layout_video.setOnClickListener(this);
        weather_layout_sao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's right image and the blank area under the panel both toggle the
            // weather panel.
            case R.id.lay_image_right:
            case R.id.layoutWeatherBlank:
                weatherDialog();
                break;
            case R.id.weather_layout_post:
                Intent mIntent = new Intent(getActivity(), SelectModuleActivity.class);
                mIntent.putExtra("post", true);
                startActivity(mIntent);
                // Each shortcut toggles the panel after starting its action, so an open panel
                // closes once it is used.
                weatherDialog();
                break;
            case R.id.weather_layout_photo:
                // The photo shortcut opens the image selector for up to 9 images under
                // REQUEST_CODE, and only when BaseUtil's camera permission check passes.
                if (BaseUtil.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)) {
                    BaseUtil.skipImageSelectorFragment(this, "胶卷相机", 9, REQUEST_CODE, false, true);
                    weatherDialog();

                }

                break;
            case R.id.weather_layout_video:
                // The panel stays as it is when either BaseUtil permission check fails.
                if (BaseUtil.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) &&
                        BaseUtil.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)) {
                    getPermissions();
                    weatherDialog();
                }
                break;
            case R.id.weather_layout_sao:
                startActivity(new Intent(getActivity(), CaptureActivity.class));
                weatherDialog();
                break;
        }
    }

    /**
     * Toggles between GONE and VISIBLE. Each state starts its own slide and fade animations and
     * swaps the title bar icon between close and menu with a rotation. The host is notified in
     * either case.
     */
    private void weatherDialog() {
        layout_weather.setBackground(BaseUtil.getTitleColor());
        if (weather_dialog.getVisibility() == View.GONE) {
            layout_weather.startAnimation(BaseUtil.transAnim_show);
            weather_dialog.startAnimation(BaseUtil.alphaAnim_show);
            weather_dialog.setVisibility(View.VISIBLE);

            commonTitleBar.image_right.startAnimation(BaseUtil.rotateAnim_anti);
            commonTitleBar.image_right.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.btn_close));
        } else if (weather_dialog.getVisibility() == View.VISIBLE) {
            layout_weather.startAnimation(BaseUtil.transAnim_dismiss);
            weather_dialog.startAnimation(BaseUtil.alphaAnim_dismiss);
            weather_dialog.setVisibility(View.GONE);
            commonTitleBar.image_right.startAnimation(BaseUtil.rotateAnim_wise);
            commonTitleBar.image_right.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.icon_menu));

        }
        callBackWeather.shadowBottom();
    }


    /**
     * The request body is a JSON string that holds only the access token.
     */
    private void queryWeather() {
        JSONObject map = new JSONObject();
        try {
            map.put("access_token", ApiConstants.access_token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getDefault(8).weather(map.toString()).compose(RxHelper.<WeatherBean>handleResult()).subscribe(new RxSubscriber<WeatherBean>(ACCSManager.mContext, false) {
            @Override
            public void onCompleted() {

            }

            @Override
            protected void _onNext(WeatherBean weatherBean) {
                // The cache is written only after initWeather succeeds. If the result or its
                // weather info is missing, the exception is caught and nothing is stored.
                try {
                    initWeather(weatherBean.getResult().getWeatherinfo());
                    CacheServerResponse.saveObject(getActivity(), CacheConstants.WEATHERBEAN, weatherBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void _onError(String message) {
                // On any request error, the last stored weather is shown, if there is one.
                WeatherBean cachBean = (WeatherBean) CacheServerResponse.readObject(getActivity(), CacheConstants.WEATHERBEAN);
                if (cachBean != null) {
                    initWeather(cachBean.getResult().getWeatherinfo());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photos picked in the image selector arrive as the "result" list and are passed to
        // BiuPublishActivity as "showPhotos".
        if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_CODE) {
            ArrayList<String> showPhotos = data.getStringArrayListExtra("result");
            startActivity(new Intent(getActivity(), BiuPublishActivity.class).putStringArrayListExtra("showPhotos", showPhotos));

        }

        // Result codes 101 to 103 are checked whatever the request code was. For 102, the recorded
        // video path is forwarded to BiuPublishActivity under "data". For 103, the user is asked
        // to check the camera permission.
        if (resultCode == 101) {
            Log.i("IndexMode", "picture");
            String photo = data.getStringExtra("path");
        }
        if (resultCode == 102) {
            String video = data.getStringExtra("path");
            Log.i("IndexMode", video);
            startActivity(new Intent(getActivity(), BiuPublishActivity.class).putExtra("data", video));
        }
        if (resultCode == 103) {
            Toast.makeText(getActivity(), "请检查相机权限~", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fills the panel's temperature, time and city texts and loads the weather icon without a
     * placeholder.
     */
    private void initWeather(WeatherBean.RezultBean.WeatherInfo bean) {
        weather_text_number.setText(bean.getTemp());
        weather_text_date.setText(bean.getTime());
        weather_text_city.setText(bean.getCity());
        ImageLoaderUtils.displayNoPlaceholder(getActivity(), weather_image, bean.getImage());

    }


    /**
     * Lets other components toggle the weather panel by sending a broadcast with the
     * WEATHER_BOTTOM_CLIK action.
     */
    private BroadcastReceiver clikReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null && TextUtils.equals(intent.getAction(), "WEATHER_BOTTOM_CLIK")) {
                weatherDialog();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("WEATHER_BOTTOM_CLIK");
        // Registered in onResume and unregistered in onPause, so the broadcast acts only while the
        // fragment is resumed. The two calls must stay paired, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(clikReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(clikReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreateView reads back.
        outState.putSerializable(BOOTBEAN, bootBean);
    }


    /**
     * Implemented by the host activity; shadowBottom is called after each open or close of the
     * weather panel.
     */
    public interface CallBackWeather {
        public void shadowBottom();
    }

    CallBackWeather callBackWeather;


    /**
     * The IndexContract.View callbacks are empty, so results from the presenter do not change this
     * screen.
     */
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void returnMaindata(BootBean mainInfoBean) {
    }


    @Override
    public void scrolltoTop() {

    }


    /**
     * Starts CameraActivity with request code 100 at once when storage, audio and camera are all
     * granted, or when the version is below 23. Otherwise it asks for the three permissions, and
     * the flow continues in onRequestPermissionsResult.
     */
    private void getPermissions() {
         /*判断手机版本*/
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasRecordAudioPermission = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.RECORD_AUDIO);
            int hasCameraPermission = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA);

            if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED &&
                    hasRecordAudioPermission == PackageManager.PERMISSION_GRANTED &&
                    hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(getActivity(), CameraActivity.class), 100);
            } else {
                requestPermissions(
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA},
                        GET_PERMISSION_REQUEST);

            }
        } else {
            startActivityForResult(new Intent(getActivity(), CameraActivity.class), 100);
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            // Counts denied permissions. grantResults follows the request order: storage, audio,
            // camera. Example: storage granted and audio denied gives size 1, so the settings
            // toast is shown instead of the camera.
            int size = 0;
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;
                if (!writeGranted) {
                    size++;
                }
                //录音权限
                int recordPermissionResult = grantResults[1];
                boolean recordPermissionGranted = recordPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!recordPermissionGranted) {
                    size++;
                }
                //相机权限
                int cameraPermissionResult = grantResults[2];
                boolean cameraPermissionGranted = cameraPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!cameraPermissionGranted) {
                    size++;
                }

                // The camera opens only when no permission was denied.
                if (size == 0) {
                    startActivityForResult(new Intent(getActivity(), CameraActivity.class), 100);
                } else {
                    Toast.makeText(getActivity(), "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
