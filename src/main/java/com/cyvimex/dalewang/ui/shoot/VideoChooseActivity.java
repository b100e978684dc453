/*
 * Lets the user pick a video stored on the device and hands the chosen video's data back to
 * whoever started this screen for a result. initView sets up a three-column grid and starts a
 * background query through the provider. Results come back on the main thread, fill the adapter
 * and a parallel list of file paths, and then trigger one duration lookup per item. Tapping a cell
 * opens VideoPreviewActivity with the paths and the tapped position. Its result is forwarded back
 * to the caller through exit.
 */
package com.cyvimex.dalewang.ui.shoot;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvimex.common.commonutils.LogUtils;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.ui.shoot.video.FileSizeUtil;
import com.cyvimex.dalewang.ui.shoot.video.ILocalVideoProvider;
import com.cyvimex.dalewang.ui.shoot.video.LocalVedio;
import com.cyvimex.dalewang.ui.shoot.video.LocalVideoProvider;
import com.cyvimex.dalewang.ui.shoot.video.MediaImageLoader;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.yuyh.library.imgsel.widget.SpaceItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VideoChooseActivity extends BaseActivity {

    @Bind(R.id.recycle_video)
    RecyclerView recyclerView;
    /**
     * Only identifies the storage permission request in onRequestPermissionsResult.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0;
    private VideoAdapter videoAdapter;
    private ILocalVideoProvider localVedioProcider;
    private List<LocalVedio> localVedios;


    /**
     * File paths kept in the same order as the adapter's items, so a clicked position indexes the
     * same video here.
     */
    private List<String> videoImgUrls;
    /**
     * Request code for VideoPreviewActivity; onActivityResult only forwards results carrying this
     * code.
     */
    private int REQUEST_CODE = 100;
    /**
     * Extra key used both to read the preview's result and to return data to this screen's caller.
     */
    public static final String VIDEODATA = "videoData";
    private String videoData;

    /**
     * Starting from a fragment routes the result to that fragment's onActivityResult rather than
     * to its host activity's.
     */
    public static void startAction(Fragment fragment, int RequestCode) {
        Intent intent = new Intent(fragment.getActivity(), VideoChooseActivity.class);
        fragment.startActivityForResult(intent, RequestCode);
    }

    public static void startAction(Activity activity, int RequestCode) {
        Intent intent = new Intent(activity, VideoChooseActivity.class);
        activity.startActivityForResult(intent, RequestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_video_choose;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        showProgressDialog("获取本地视频中");
        commonTitleBar.setMyCenterTitleStyle("请选择视频");
        localVedioProcider = new LocalVideoProvider(this);
        // Below API 23 the permission is granted at install, so the runtime check applies only
        // from 23 up.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        }
        // Called without waiting for the permission answer; a grant later triggers a second query
        // from onRequestPermissionsResult.
        getLocalVideo(localVedioProcider);
        videoImgUrls = new ArrayList<>();
        HashMap<String, Integer> stringIntegerHashMap = new HashMap<>();
        // Spacing values are passed by key to SpaceItemDecoration; the keys must match what that
        // class reads.
        stringIntegerHashMap.put("top_decoration", 30);
        stringIntegerHashMap.put("right_decoration", 30);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(stringIntegerHashMap));
        recyclerView.setNestedScrollingEnabled(false);
        // Shares the static Glide-backed loader, so each thumbnail shows a loading placeholder
        // until its image arrives.
        videoAdapter = new VideoAdapter(this, localVedios, loader);
        recyclerView.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoPreviewActivity.startVideoPagerActivity(VideoChooseActivity.this, videoImgUrls, position, REQUEST_CODE);
            }
        });
        // Closes this picker when the PUBLISH_SUCCESS event arrives through mRxManager.
        mRxManager.on("PUBLISH_SUCCESS", new Action1<Object>() {
            @Override
            public void call(Object o) {
                finish();
            }
        });
    }

    private void getLocalVideo(ILocalVideoProvider localVedioProcider) {
        // The provider query runs on an io thread. Delivery is posted to the main thread, so it
        // runs after initView has finished creating videoAdapter and videoImgUrls.
        Observable.just(localVedioProcider).map(new Func1<ILocalVideoProvider, List<LocalVedio>>() {
            @Override
            public List<LocalVedio> call(ILocalVideoProvider iLocalVideoProvider) {
                Log.i("wwy", iLocalVideoProvider.getList().toString());
                return iLocalVideoProvider.getList();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<LocalVedio>>() {
            @Override
            public void call(List<LocalVedio> localVedios) {
                if (BaseUtil.isList(localVedios)) {
                    hideProgressDialog();
                }
                hideProgressDialog();
                returnLocalVideo(localVedios);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideProgressDialog();
                Log.e("wwy", "getLocalVideo", throwable);
            }
        });
    }

    private void returnLocalVideo(List<LocalVedio> localVedios) {
        LogUtils.logd(localVedios.toString());
        // Replaces the adapter's data with the new list.
        videoAdapter.setNewData(localVedios);

        if (!BaseUtil.isList(localVedios)) {
            // Paths are appended in list order, matching adapter positions. Each item also starts
            // its own duration lookup, which updates only that position.
            for (int i = 0; i < localVedios.size(); i++) {
                videoImgUrls.add(localVedios.get(i).getPath());
                getVideoTime(localVedios.get(i), i);


            }

        }

    }

    /**
     * Static and anonymous, so it holds no reference to an activity instance; Glide is bound to
     * each ImageView's own context.
     */
    public static MediaImageLoader loader = new MediaImageLoader() {

        @Override
        public void displayImage(String uri, ImageView imageView) {
            Glide.with(imageView.getContext()).load(uri).placeholder(R.drawable.ic_image_loading).into(imageView);
        }

    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The query is repeated only when the first result is a grant. Any other answer
                // shows a toast, and the list stays as the first query left it.
                getLocalVideo(localVedioProcider);
            } else {
                ToastUitl.showShort("没有权限获取本地视频的权限");
            }
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

     /**
      * Reading a duration may be slow, so each one runs on a new thread. The result is written
      * into the item, and only row index is redrawn.
      */
     void getVideoTime(LocalVedio mLocalVedio, int index) {
        Observable.just(mLocalVedio).map(new Func1<LocalVedio, String>() {
            @Override
            public String call(LocalVedio mLocalVedio) {
                return getDateTimeFromMillisecond(FileSizeUtil.getDuration(mLocalVedio.getPath()));
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String aLong) {
                mLocalVedio.setDuration(aLong);
                videoAdapter.notifyItemChanged(index);
            }
        });
    }

     /**
      * The format is chosen by length. 45000 ms is under a minute and uses m:ss, giving 0:45.
      * 75000 ms uses mm:ss, giving 01:15. 3725000 ms reaches an hour and uses HH:mm:ss, giving
      * 01:02:05.
      */
     String getDateTimeFromMillisecond(Long millisecond) {
        SimpleDateFormat simpleDateFormat;
        if (millisecond >= 1000 * 60 && millisecond < 1000 * 60 * 60) {
            simpleDateFormat = new SimpleDateFormat("mm:ss");
        } else if (millisecond >= 1000 * 60 * 60) {
            simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

        } else {
            simpleDateFormat = new SimpleDateFormat("m:ss");

        }
        // Formatting in GMT+0 makes the date from epoch milliseconds read as a pure elapsed time,
        // with no local offset added to the hours.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        Date date = new Date(millisecond);
        return simpleDateFormat.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results, and results for other request codes, are ignored and the picker stays
        // open.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE) {
                videoData = data.getStringExtra(VIDEODATA);
                exit(videoData);
            }
        }


    }

    /**
     * Returns the data under VIDEODATA with RESULT_OK and closes the picker.
     */
    public void exit(String data) {
        Intent intent = new Intent();
        intent.putExtra(VIDEODATA, data);
        setResult(RESULT_OK, intent);
        finish();

    }


}
